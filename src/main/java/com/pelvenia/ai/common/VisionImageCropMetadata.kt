/*
 * Cuts a sub-rectangle out of a Bitmap, described either as a fixed pixel Rect or as fractions of
 * a parent view plus a pixel margin. The view-based factory turns a mask view's offset and size
 * within a parent into those fractions, and crop later scales them by the bitmap's own width and
 * height, so the bitmap need not match the views' resolution. Both kinds of crop are clamped to
 * the bitmap bounds before Bitmap.createBitmap is called.
 */
package com.pelvenia.ai.common

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import androidx.annotation.Keep
import kotlin.math.max
import kotlin.math.min

@Keep
sealed class VisionImageCropMetadata {
    /**
     * Only RatioCrop carries a margin, so a RectCrop reports 0 here.
     */
    @get:Keep
    val extraSize: Int
        get() = if (this is RatioCrop) extraPixels else 0

    class RectCrop(val rect: Rect) : VisionImageCropMetadata()

    class RatioCrop(
        val left: Float,
        val top: Float,
        val widthRatio: Float,
        val heightRatio: Float,
        val extraPixels: Int
    ) : VisionImageCropMetadata()

    fun crop(bitmap: Bitmap): Bitmap {
        val rect = when (this) {
            is RectCrop -> this.rect
            is RatioCrop -> {
                val width = bitmap.width
                val height = bitmap.height
                // Example: bitmap 1000x800, left 0.1, top 0.2, ratios 0.5 and 0.5, extraPixels 20
                // gives x = 80, y = 140, right = min(1000, 620) = 620, bottom = min(800, 580) =
                // 580.
                val x = max(0f, left * width - extraPixels).toInt()
                val y = max(0f, top * height - extraPixels).toInt()
                // The margin is added twice because it was already subtracted from x, so the
                // rectangle grows by extraPixels on each side.
                val right = min(width.toFloat(), x + (width * widthRatio) + extraPixels * 2).toInt()
                val bottom = min(height.toFloat(), y + (height * heightRatio) + extraPixels * 2).toInt()
                Rect(x, y, right, bottom)
            }
        }

        /**
         * The rectangle is clamped to the bitmap bounds, so left + width stays within the bitmap
         * as Bitmap.createBitmap requires.
         */
        return Bitmap.createBitmap(
            bitmap,
            max(0, rect.left),
            max(0, rect.top),
            min(bitmap.width, rect.right) - max(0, rect.left),
            min(bitmap.height, rect.bottom) - max(0, rect.top)
        )
    }

    @Keep
    companion object {
        @Keep
        fun from(cropRect: Rect): VisionImageCropMetadata {
            return RectCrop(cropRect)
        }


        @Keep
        @JvmOverloads
        fun from(parent: View, mask: View, extraSize: Int = 0): VisionImageCropMetadata {
            val parentWidth: Int = parent.width
            val parentHeight: Int = parent.height
            val maskWidth: Int = mask.width
            val maskHeight: Int = mask.height

            // Zero-sized views would lead to division by zero below, so they are rejected with
            // IllegalArgumentException.
            require(parentWidth > 0 && parentHeight > 0) {
                "Parent view's width and height should be positive."
            }
            require(maskWidth > 0 && maskHeight > 0) {
                "Mask view's width and height should be positive."
            }
            require(extraSize >= 0) {
                "Extra size should be positive."
            }

            // A mask lying above or left of the parent has a negative offset, which is clamped to
            // 0; example: mask.left - parent.left = 250 with a parent width of 1000 gives 0.25.
            val left: Float = max(0, mask.left - parent.left).toFloat() / parentWidth
            val top: Float = max(0, mask.top - parent.top).toFloat() / parentHeight
            // A mask wider or taller than the parent is capped at ratio 1.
            val widthRatio: Float = min(parentWidth, maskWidth).toFloat() / parentWidth
            val heightRatio: Float = min(parentHeight, maskHeight).toFloat() / parentHeight

            return RatioCrop(left, top, widthRatio, heightRatio, extraSize)
        }
    }
}
