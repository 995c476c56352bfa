package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName

enum class IconSize(val dp: Int) {
    @SerializedName("xxs") XXS(11),
    @SerializedName("xs") XS(13),
    @SerializedName("sm") SM(14),
    @SerializedName("md") MD(16),
    @SerializedName("lg") LG(19),
    @SerializedName("xl") XL(22),
    @SerializedName("xxl") XXL(29),
    @SerializedName("3xl") X3L(35),
    @SerializedName("4xl") X4L(48),
    @SerializedName("5xl") X5L(74),
    /**
     * An icon drawn at this size takes its width from its own Icon.specifiedSize; the entry's
     * value is 0dp until setValue sets it.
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
