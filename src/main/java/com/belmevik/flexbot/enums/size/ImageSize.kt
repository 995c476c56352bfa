package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import serialization.ApiName
import java.util.Locale

internal enum class ImageSize(val dp: Int) {
    @ApiName("xxs") XXS(40),
    @ApiName("xs") XS(60),
    @ApiName("sm") SM(80),
    @ApiName("md") MD(100),
    @ApiName("lg") LG(120),
    @ApiName("xl") XL(140),
    @ApiName("xxl") XXL(160),
    @ApiName("3xl") X3L(180),
    @ApiName("4xl") X4L(200),
    @ApiName("5xl") X5L(220),
    /**
     * FULL carries 0dp, so getSizeDefaultMD returns 0px for it.
     */
    @ApiName("full") FULL(0);

    companion object {

        /**
         * Null gives MD (100dp). A non-null value always matches its own name.
         */
        @JvmStatic
        fun getSizeDefaultMD(context: Context, size: ImageSize?): Int {
            for (it in values()) {
                if (it.name == size?.name?.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, it.dp)
                }
            }
            return Utils.convertDpToPx(context, MD.dp)
        }
    }
}
