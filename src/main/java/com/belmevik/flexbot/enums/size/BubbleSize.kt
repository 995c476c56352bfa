/*
 * Defines the allowed bubble widths and turns them into pixel widths for a single bubble or a
 * carousel item, clamping the width to the screen when the margins would push it past the edge.
 * The JSON value "autogiga" also deserializes to GIGA, and getSizeType accepts it from plain
 * strings. getAdjustedSize calls isScreenOverSize, which calls getSize. getSize takes the dp width
 * for the container type via getSizeForContainerType and converts it to px, and a null size falls
 * back to MEGA.
 */
package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.enums.ContainerType
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName

enum class BubbleSize(val sizeName: String, val carouselSize: Int) {
    @SerializedName(value = "giga", alternate = [AUTO_GIGA]) GIGA("giga", 286),
    @SerializedName("mega") MEGA("mega", 300),
    @SerializedName("kilo") KILO("kilo", 260),
    @SerializedName("micro") MICRO("micro", 160),
    @SerializedName("nano") NANO("nano", 120);

    /**
     * Width for a standalone bubble. It equals carouselSize for every entry except GIGA, which
     * follows the screen width in dp here but is fixed at 286 in a carousel.
     */
    val bubbleSize: Int
        get() = when (this) {
            GIGA -> Utils.getScreenWidthDp()
            MEGA -> 300
            KILO -> 260
            MICRO -> 160
            NANO -> 120
        }

    companion object {

        private fun getSizeForContainerType(context: Context, sizeType: BubbleSize, containerType: ContainerType) =
            when (containerType) {
                ContainerType.BUBBLE -> Utils.convertDpToPx(context, sizeType.bubbleSize)
                ContainerType.CAROUSEL -> Utils.convertDpToPx(context, sizeType.carouselSize)
            }

        private fun isScreenOverSize(context: Context, bubbleSize: BubbleSize?, containerType: ContainerType, marginStart: Float, marginEnd: Float): Boolean {
            val size = getSize(context, bubbleSize, containerType)
            // Compares in px: true when the bubble plus both margins is wider than the screen.
            return Utils.getScreenWidthPx() < size + Utils.convertDpToPx(context, marginStart + marginEnd)
        }

        fun getAdjustedSize(context: Context, bubbleSize: BubbleSize?, containerType: ContainerType, marginStart: Float, marginEnd: Float): Int {
            // For example, with a size of 900px, margins of 96px and a 960px screen, 996 exceeds
            // 960, so the result is 960 - 96 = 864.
            return if (isScreenOverSize(context, bubbleSize, containerType, marginStart, marginEnd)) {
                val margin = Utils.convertDpToPx(context, marginStart + marginEnd)
                Utils.getScreenWidthPx() - margin
            } else getSize(context, bubbleSize, containerType)
        }

        fun getSize(context: Context, bubbleSize: BubbleSize?, containerType: ContainerType): Int {
            for (sizeType in values()) {
                // Matches by identity, so each entry keeps its own width even when two widths
                // are equal on a given screen.
                if (bubbleSize != null && sizeType == bubbleSize) return getSizeForContainerType(context, sizeType, containerType)
            }
            return getSizeForContainerType(context, MEGA, containerType) // default mega
        }

        /**
         * Matches sizeName exactly, so the match is case-sensitive. "autogiga" has no entry of its
         * own, so it is checked after the loop, and null or any other string yields MEGA.
         */
        fun getSizeType(bubbleSize: String?): BubbleSize {
            for (sizeType in values()) {
                if (sizeType.sizeName == bubbleSize) return sizeType
            }
            return if (bubbleSize == AUTO_GIGA) GIGA else MEGA
        }

        private const val AUTO_GIGA = "autogiga"
    }
}
