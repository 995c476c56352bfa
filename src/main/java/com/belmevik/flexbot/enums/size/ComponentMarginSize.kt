package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import serialization.ApiName
import java.util.Locale

internal enum class ComponentMarginSize(val dp: Int) {
    @ApiName("none") NONE(0),
    @ApiName("xs") XS(2),
    @ApiName("sm") SM(4),
    @ApiName("md") MD(8),
    @ApiName("lg") LG(12),
    @ApiName("xl") XL(16),
    @ApiName("xxl") XXL(20);

    companion object {

        /**
         * Null gives MD (8dp). Names are already upper case, so a non-null value always matches
         * itself.
         */
        @JvmStatic
        fun getSizeDefaultMD(context: Context, size: ComponentMarginSize?): Int {
            for (it in values()) {
                if (it.name == size?.name?.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, it.dp)
                }
            }
            return Utils.convertDpToPx(context, MD.dp)
        }

        /**
         * Null gives NONE, i.e. 0px, unlike getSizeDefaultMD.
         */
        @JvmStatic
        fun getSizeDefaultNONE(context: Context, size: ComponentMarginSize?): Int {
            for (it in values()) {
                if (it.name == size?.name?.uppercase(Locale.getDefault())) {
                    return Utils.convertDpToPx(context, it.dp)
                }
            }
            return Utils.convertDpToPx(context, NONE.dp)
        }

    }
}
