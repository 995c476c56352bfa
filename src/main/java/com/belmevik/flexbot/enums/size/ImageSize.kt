/*
 * Maps image size keywords from xxs to 5xl onto widths from 40dp to 220dp, plus FULL. It resolves
 * a nullable choice to pixels, giving MD's 100dp when the choice is null.
 */
package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class ImageSize(val dp: Int) {
    @SerializedName("xxs") XXS(40),
    @SerializedName("xs") XS(60),
    @SerializedName("sm") SM(80),
    @SerializedName("md") MD(100),
    @SerializedName("lg") LG(120),
    @SerializedName("xl") XL(140),
    @SerializedName("xxl") XXL(160),
    @SerializedName("3xl") X3L(180),
    @SerializedName("4xl") X4L(200),
    @SerializedName("5xl") X5L(220),
    /**
     * FULL carries 0dp, so getSizeDefaultMD returns 0 px for it rather than any fill width.
     */
    @SerializedName("full") FULL(0);

    companion object {

        @JvmStatic
        fun getSizeDefaultMD(context: Context, size: ImageSize?): Int {
            for (it in values()) {
                // Entry names are uppercase already, so the entry passed in matches itself; null
                // matches nothing.
                if (it.name == size?.name?.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, it.dp)
                }
            }
            return Utils.convertDpToPx(context, MD.dp)
        }
    }
}
