/*
 * Draws alternating email-with-timestamp and company lines diagonally across a bitmap sized to the
 * target drawable, falling back to screen size for non-positive dimensions. getWatermarkBitmap
 * keeps one bitmap plus the width, height, company and email used to build it, and returns it
 * while those match; otherwise it recycles it and renders again.
 */
package app.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import app.util.DateFormats
import app.util.dpToPx
import app.util.getScreenHeight
import app.util.getScreenWidth
import app.viewer.viewmodel.WatermarkState
import com.rennedex.works.drive.R
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

// Builds a tiled, rotated watermark bitmap, cached per size and state.
object WatermarkBitmapFactory {
    private var waterMarkBitmap: Bitmap? = null
    private var watermarkState: WatermarkState? = null
    private var watermarkWidth = 0
    private var watermarkHeight = 0

    private fun renderWatermark(context: Context, drawableWidth: Int, drawableHeight: Int, state: WatermarkState): Bitmap {
        val company = state.company ?: context.getString(R.string.co_drive_public_os_title_works_drive)
        val email = state.email ?: context.getString(R.string.co_drive_public_os_title_works_drive)
        val lines = arrayOf(email + "  " + DateFormats.formatWatermarkDateTime(System.currentTimeMillis()), company)
        val screenWidth = context.getScreenWidth()
        val screenHeight = context.getScreenHeight()
        val width = if (drawableWidth <= 0) screenWidth else drawableWidth
        val height = if (drawableHeight <= 0) screenHeight else drawableHeight
        val matrix = Matrix()
        // Scale maps the drawable onto the screen keeping aspect ratio: a 540x960 drawable on a
        // 1080x1920 screen gives min(2, 2) = 2, and the copied bitmap below comes out 1080x1920.
        val scale = min(screenWidth.toFloat() / width, screenHeight.toFloat() / height)
        matrix.postScale(scale, scale)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        val canvas = Canvas(scaledBitmap)
        val paint: Paint = TextPaint()
        paint.textSize = 16.dpToPx().toFloat()
        paint.typeface = Typeface.DEFAULT
        // Half the diagonal on each side covers the whole bitmap after the -45 degree rotation;
        // for 300x400 the diagonal is 500, so x runs from -250 to 250.
        val diagonal = sqrt(abs(width.toDouble().pow(2) + height.toDouble().pow(2))).toInt()
        val startX = -diagonal / 2
        val endX = -startX
        canvas.save()
        canvas.rotate(-45.0f)
        var y = 0
        var row = 0
        while (y < diagonal) {
            // Odd rows are white and shifted left, even rows are black
            var x: Int
            if (row % 2 == 1) {
                paint.color = -1
                x = startX - (310.0f / scale).toInt()
            } else {
                paint.color = -16777216
                x = startX
            }
            paint.alpha = 38
            var index = 0
            while (x < endX) {
                val text = lines[index % 2]
                canvas.drawText(text, x * scale, y * scale, paint)
                // Positions stay in unscaled units and are multiplied by scale when drawing, so
                // the text width and the 105 dp gap are divided by scale first and end up near
                // their real pixel size after truncation.
                x = x + (paint.measureText(text) / scale).toInt() + (105.dpToPx() / scale).toInt()
                index++
            }
            y += (105.dpToPx() / scale).toInt()
            row++
        }
        canvas.translate(-diagonal.toFloat() / 2, diagonal.toFloat() / 2)
        canvas.restore()
        return scaledBitmap
    }

    fun getWatermarkBitmap(context: Context, drawableWidth: Int, drawableHeight: Int, state: WatermarkState): Bitmap? {
        val bitmap = waterMarkBitmap
        if (bitmap != null && !bitmap.isRecycled) {
            // The timestamp is not part of this check, so a reused bitmap keeps the time from when
            // it was rendered.
            if (watermarkWidth == drawableWidth && watermarkHeight == drawableHeight &&
                watermarkState?.company == state.company && watermarkState?.email == state.email
            ) {
                return bitmap
            }
            // The old bitmap is recycled here, so anyone still holding it from an earlier call
            // must stop drawing it.
            bitmap.recycle()
        }
        waterMarkBitmap = renderWatermark(context, drawableWidth, drawableHeight, state)
        watermarkState = state
        watermarkWidth = drawableWidth
        watermarkHeight = drawableHeight
        return waterMarkBitmap
    }
}
