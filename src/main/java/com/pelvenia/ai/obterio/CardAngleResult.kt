/*
 * Holds the outcome of card angle detection: a status code from the companion constants, the
 * angle, and an optional bitmap. The defaults describe a failure with angle -1 and no bitmap.
 */
package com.pelvenia.ai.obterio

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
class CardAngleResult
@Keep
constructor(
    val resultCode: Int = FAILED,
    val angle: Float = -1.0f,
    val bitmap: Bitmap? = null
) {
    @Keep
    companion object {
        const val SUCCESS = 0
        const val FAILED = 1

        const val CARD_IS_TOO_SMALL = 2
        const val CARD_IS_TOO_BIG = 3
        const val CARD_IS_TOO_INCLINED = 4
        const val FAIL_TO_LINES_IN_INTERSECTION = 5
        const val CARD_IS_TOO_BLURRED = 6
    }
}
