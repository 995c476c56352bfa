/*
 * Builds grey ARGB bitmaps pixel by pixel, so detector tests get pictures whose geometry is known
 * exactly. card paints the table, the card and its text lines; blurred averages a bitmap's grey
 * levels.
 */
package com.belmevik.ocr

import android.graphics.Bitmap
import android.graphics.Rect

/** Synthetic business-card pictures for the tests: a light card with dark text lines on a dark table. */
object CardImages {
    fun card(width: Int, height: Int, card: Rect): Bitmap {
        val pixels = IntArray(width * height) { grey(50) }
        for (y in card.top until card.bottom) {
            for (x in card.left until card.right) {
                pixels[y * width + x] = grey(235)
            }
        }
        val lineHeight = maxOf(2, card.height() / 20)
        var y = card.top + card.height() / 5
        var line = 0
        while (y + lineHeight < card.bottom - card.height() / 8) {
            // Lines start a tenth into the card and span five, six and seven tenths of its width
            // in turn, stopping at least 4 pixels short of the right edge: 110, 132 and 154 pixels
            // for a card 220 wide.
            val end = card.left + card.width() / 10 + (card.width() * (5 + line % 3)) / 10
            for (yy in y until y + lineHeight) {
                for (x in card.left + card.width() / 10 until minOf(end, card.right - 4)) {
                    pixels[yy * width + x] = grey(40)
                }
            }
            y += lineHeight * 3
            line++
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** A box blur of the given radius, as an out-of-focus picture. */
    fun blurred(bitmap: Bitmap, radius: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val src = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val out = IntArray(w * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                var sum = 0
                var n = 0
                // The window is cut at the borders, so a corner pixel averages only (radius + 1)
                // squared pixels, 25 for radius 4.
                for (yy in maxOf(0, y - radius)..minOf(h - 1, y + radius)) {
                    for (xx in maxOf(0, x - radius)..minOf(w - 1, x + radius)) {
                        // Only the low byte is read; for grey input it equals the grey level.
                        sum += src[yy * w + xx] and 0xff
                        n++
                    }
                }
                out[y * w + x] = grey(sum / n)
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888)
    }

    /**
     * Packs an opaque pixel with equal red, green and blue; values must stay within 0 to 255, or
     * they spill into the other channels.
     */
    private fun grey(value: Int) = (0xff shl 24) or (value shl 16) or (value shl 8) or value
}
