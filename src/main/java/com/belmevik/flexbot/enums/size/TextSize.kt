package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import serialization.ApiName
import java.util.Locale

/**
 * Same dp scale as IconSize, without SPECIFIED.
 */
internal enum class TextSize(val dp: Int) {
    @ApiName("xxs") XXS(11),
    @ApiName("xs") XS(13),
    @ApiName("sm") SM(14),
    @ApiName("md") MD(16),
    @ApiName("lg") LG(19),
    @ApiName("xl") XL(22),
    @ApiName("xxl") XXL(29),
    @ApiName("3xl") X3L(35),
    @ApiName("4xl") X4L(48),
    @ApiName("5xl") X5L(74);

    companion object {

        @JvmStatic
        fun getSizeDefaultMD(context: Context, size: TextSize?): Int {
            for (it in values()) {
                if (it.name == size?.name?.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, it.dp)
                }
            }
            return Utils.convertDpToPx(context, MD.dp)
        }

    }
}
