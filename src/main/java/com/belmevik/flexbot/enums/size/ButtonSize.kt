/*
 * Gives the two button heights in dp and resolves a nullable choice to a pixel height, using MD
 * when it is null.
 */
package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class ButtonSize(val dp: Int) {
    @SerializedName("sm") SM(40),
    @SerializedName("md") MD(52);

    companion object {
        const val TEXT_DP = 16f

        @JvmStatic
        fun getHeightDefaultMD(context: Context, buttonHeight: ButtonSize?): Int {
            if (buttonHeight == null) return Utils.convertDpToPx(context, MD.dp)
            for (size in values()) {
                // Entry names are already uppercase, so this match returns the entry that was
                // passed in.
                if (size.name == buttonHeight.name.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, size.dp)
                }
            }
            return Utils.convertDpToPx(context, MD.dp)
        }
    }
}
