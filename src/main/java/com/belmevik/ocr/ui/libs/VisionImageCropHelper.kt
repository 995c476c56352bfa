/*
 * Turns a mask view's position inside a parent view into a crop rectangle in camera-frame pixels.
 * First the frame size is rotated to the displayed orientation. Next it finds the centered part of
 * the frame that matches the parent's aspect ratio. The mask's fractional position in the parent
 * is then mapped onto that part, and the result is grown by a margin.
 */
package com.belmevik.ocr.ui.libs

import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.pelvenia.ai.common.VisionImageCropMetadata
import com.otaliastudios.cameraview.size.Size

object VisionImageCropHelper {
    /**
     * Only the lower bound is clamped at 0. For example, right 1000 with a margin of 20 gives
     * 1020, even in a 1000-wide frame.
     */
    private fun expandRect(targetRect : Rect, extraArea: Int) =
        Rect(
            kotlin.math.max(0, targetRect.left - extraArea),
            kotlin.math.max(0, targetRect.top - extraArea),
            kotlin.math.max(0, targetRect.right + extraArea),
            kotlin.math.max(0, targetRect.bottom + extraArea)
        )

    /**
     * Gives the mask's edges as fractions of the parent's size. For example, a mask spanning x
     * 100..500 in a 1000-wide parent gives 0.1..0.5.
     */
    private fun getMaskRatio(mask: View, parent: View) =
        RectF(
            (mask.left - parent.left).toFloat() / parent.width,
            (mask.top - parent.top).toFloat() / parent.height,
            (mask.right - parent.left).toFloat() / parent.width,
            (mask.bottom - parent.top).toFloat() / parent.height
        )

    /**
     * Left and top are clamped at 0, and right and bottom at the visible part's edges, so a mask
     * overhanging the parent stays inside the visible part.
     */
    private fun mapRatioToRect(maskRatio: RectF, showingVideoRect: Rect) = Rect(
        kotlin.math.max(0F, showingVideoRect.left + maskRatio.left * showingVideoRect.width()).toInt(),
        kotlin.math.max(0F, showingVideoRect.top + maskRatio.top * showingVideoRect.height()).toInt(),
        kotlin.math.min(showingVideoRect.right.toFloat(), showingVideoRect.left + maskRatio.right * showingVideoRect.width()).toInt(),
        kotlin.math.min(showingVideoRect.bottom.toFloat(), showingVideoRect.top + maskRatio.bottom * showingVideoRect.height()).toInt()
    )

    // Part of the frame that is visible in the parent view, centered in the frame.
    private fun computeCenteredFrame(parent: View, frameSize: Size): Rect {
        // Example: a 1080x1920 frame in a 1080x1440 parent gives widthRate 1 and heightRate 0.75.
        // height becomes 1440/1 = 1440, and top becomes (1920-1440)/2 = 240, giving Rect(0, 240,
        // 1080, 1680).
        val widthRate = parent.width.toFloat() / frameSize.width
        val heightRate = parent.height.toFloat() / frameSize.height

        var width = frameSize.width
        var height = frameSize.height

        if (widthRate > heightRate) {
            height = (frameSize.height * (parent.height.toFloat() / (widthRate * frameSize.height))).toInt()
        } else if (widthRate < heightRate) {
            width = (frameSize.width * (parent.width.toFloat() / (heightRate * frameSize.width))).toInt()
        }

        val left = (frameSize.width - width) / 2
        val top = (frameSize.height - height) / 2

        return Rect(left, top, left + width, top + height)
    }

    private fun rotateSize(size: Size, rotateDegrees: Int): Size {
        // Swaps width and height for 90 and 270. Negative angles such as -90 give a remainder of
        // -90 and are not swapped.
        return if (rotateDegrees % 180 == 90) {
            Size(size.height, size.width)
        } else {
            Size(size.width, size.height)
        }
    }

    fun createCropMetadata(maskView: View, parentView: View, frameSize: Size, rotateDegrees: Int, extraArea: Int): VisionImageCropMetadata =
        VisionImageCropMetadata.from(
            expandRect(
                mapRatioToRect(
                    getMaskRatio(
                        maskView,
                        parentView
                    ),
                    computeCenteredFrame(parentView, rotateSize(frameSize, rotateDegrees))
                ),
                extraArea
            )
        )
}
