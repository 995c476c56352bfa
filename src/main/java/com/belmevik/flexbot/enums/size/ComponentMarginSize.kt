/*
 * Lists the spacing steps between components, from 0 to 20dp, and resolves a nullable step to
 * pixels. Both lookups match the given entry by name and differ only in their fallback.
 * getSizeDefaultMD gives 8dp for null, while getSizeDefaultNONE gives 0dp, so the caller chooses
 * whether a missing margin means a gap or no gap.
 */
package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class ComponentMarginSize(val dp: Int) {
    @SerializedName("none") NONE(0),
    @SerializedName("xs") XS(2),
    @SerializedName("sm") SM(4),
    @SerializedName("md") MD(8),
    @SerializedName("lg") LG(12),
    @SerializedName("xl") XL(16),
    @SerializedName("xxl") XXL(20);

    companion object {

        @JvmStatic
        fun getSizeDefaultMD(context: Context, size: ComponentMarginSize?): Int {
            for (it in values()) {
                // A null size makes the right side null, which no name equals, so the loop falls
                // through to MD.
                if (it.name == size?.name?.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, it.dp)
                }
            }
            return Utils.convertDpToPx(context, MD.dp)
        }

        @JvmStatic
        fun getSizeDefaultNONE(context: Context, size: ComponentMarginSize?): Int {
            for (it in values()) {
                // The same name match as above; null falls through to NONE.
                if (it.name == size?.name?.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, it.dp)
                }
            }
            return Utils.convertDpToPx(context, NONE.dp)
        }

    }
}
