/*
 * Maps text size keywords from xxs to 5xl onto 11 to 74 dp and resolves a nullable choice to
 * pixels, using MD's 16dp when it is null.
 */
package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class TextSize(val dp: Int) {
    @SerializedName("xxs") XXS(11),
    @SerializedName("xs") XS(13),
    @SerializedName("sm") SM(14),
    @SerializedName("md") MD(16),
    @SerializedName("lg") LG(19),
    @SerializedName("xl") XL(22),
    @SerializedName("xxl") XXL(29),
    @SerializedName("3xl") X3L(35),
    @SerializedName("4xl") X4L(48),
    @SerializedName("5xl") X5L(74);

    companion object {

        @JvmStatic
        fun getSizeDefaultMD(context: Context, size: TextSize?): Int {
            for (it in values()) {
                // The name comparison finds the entry passed in, since entry names are already
                // uppercase. A null size matches nothing and falls through to MD, and the result
                // is in px via convertDpToPx.
                if (it.name == size?.name?.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, it.dp)
                }
            }
            return Utils.convertDpToPx(context, MD.dp)
        }

    }
}
