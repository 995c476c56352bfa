/*
 * Holds the outcome of card detection: a status code from the companion constants and an optional
 * bitmap, defaulting to FAILED with none.
 */
package com.pelvenia.ai.obterio

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
class CardResult
@Keep
constructor(
    @Keep
    val resultCode: Int = FAILED,
    @Keep
    val bitmap: Bitmap? = null
) {
    @Keep
    companion object {
        @Keep
        const val SUCCESS = 0
        @Keep
        const val FAILED = 1
        @Keep
        const val CARD_IS_TOO_BLURRED = 2
    }
}
