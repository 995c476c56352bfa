/*
 * Maps each bubble size to the padding, in dp, used for the header, hero, body and footer blocks
 * of a bubble, and converts the chosen value to pixels. The two companion functions take a block
 * type and a BubbleSize. They pick the entry whose name equals the bubble size's name, using MEGA
 * when the size is null, and then read the field for that block. getBottonSize differs from
 * getSize in one case: a body followed by a footer gets bodyWithFooterPadding instead of
 * bodyPadding.
 */
package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.enums.BlockType
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName

internal enum class BubblePaddingSize(val headerPadding: Int, val heroPadding: Int, val bodyPadding: Int, val bodyWithFooterPadding: Int, val footerPadding: Int) {

    // default 20dp(giga) 20dp(mega)
    @SerializedName("giga") GIGA(20, 0, 20, 10, 10),
    @SerializedName("mega") MEGA(20, 0, 20, 10, 10),
    @SerializedName("kilo") KILO(13, 0, 13, 3, 10),
    @SerializedName("micro") MICRO(10, 0, 10, 0, 10),
    @SerializedName("nano") NANO(10, 0, 10, 0, 10);

    companion object {

        /**
         * Returns the padding in px.
         */
        @JvmStatic
        fun getBottonSize(context: Context, blockType: BlockType?, bubbleSize: BubbleSize?, hasFooter: Boolean): Int {
            // A null block type skips the lookup, so the function returns 0.
            blockType?.run {
                for (size in values()) {
                    // Each BubbleSize name has a same-named entry here, so the loop returns for
                    // any non-null block type. For example, KILO with BODY gives 3dp in px when
                    // hasFooter is true and 13dp in px when it is false.
                    if (size.name == (bubbleSize ?: BubbleSize.MEGA).name) {
                        return when (this) {
                            BlockType.HEADER -> Utils.convertDpToPx(context, size.headerPadding)
                            BlockType.HERO -> Utils.convertDpToPx(context, size.heroPadding)
                            BlockType.BODY -> {
                                if (hasFooter) Utils.convertDpToPx(context, size.bodyWithFooterPadding)
                                else Utils.convertDpToPx(context, size.bodyPadding)
                            }
                            BlockType.FOOTER -> Utils.convertDpToPx(context, size.footerPadding)
                        }
                    }
                }
            }
            return 0
        }

        @JvmStatic
        fun getSize(context: Context, blockType: BlockType?, bubbleSize: BubbleSize?): Int {
            blockType?.run {
                for (size in values()) {
                    if (size.name == (bubbleSize ?: BubbleSize.MEGA).name) {
                        return when (this) {
                            BlockType.HEADER -> Utils.convertDpToPx(context, size.headerPadding)
                            BlockType.HERO -> Utils.convertDpToPx(context, size.heroPadding)
                            BlockType.BODY -> Utils.convertDpToPx(context, size.bodyPadding)
                            BlockType.FOOTER -> Utils.convertDpToPx(context, size.footerPadding)
                        }
                    }
                }
            }
            return 0
        }

    }
}
