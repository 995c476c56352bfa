package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import serialization.ApiName

internal enum class IconSize(val dp: Int) {
    @ApiName("xxs") XXS(11),
    @ApiName("xs") XS(13),
    @ApiName("sm") SM(14),
    @ApiName("md") MD(16),
    @ApiName("lg") LG(19),
    @ApiName("xl") XL(22),
    @ApiName("xxl") XXL(29),
    @ApiName("3xl") X3L(35),
    @ApiName("4xl") X4L(48),
    @ApiName("5xl") X5L(74),
    /**
     * Width comes only from setValue and is 0dp until set.
     */
    SPECIFIED(0);

    // Size actually used; only SPECIFIED can have it changed
    private var value: Int = dp

    fun getIconSize(context: Context): Int {
        return Utils.convertDpToPx(context, this.value)
    }

    /**
     * Ignored for other entries. Entries are single instances, so a set value holds for every use
     * of SPECIFIED until set again.
     */
    fun setValue(value: Int) {
        if (this == SPECIFIED) {
            this.value = value
        }
    }

}
