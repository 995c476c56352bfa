/*
 * Drives the ObteRio detector directly with pictures from CardImages. Through seen,
 * detectCardAngle gets runs of frames and reports to the listener, which collects angles and error
 * codes into two lists; detectCard and isBlurryImage return their results directly. The detector
 * comes from getInstance, and each test instance sets its own listener on it, so the lists hold
 * only that test's reports.
 */
package com.belmevik.ocr

import android.graphics.Bitmap
import android.graphics.Rect
import com.pelvenia.ai.common.VisionImage
import com.pelvenia.ai.obterio.CardAngleListener
import com.pelvenia.ai.obterio.CardAngleResult
import com.pelvenia.ai.obterio.CardResult
import com.pelvenia.ai.obterio.ObteRio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The detector's rules as the capture job uses them: the smoothed card angle, the card crop and the blur check. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardDetectorTest {
    private val angles = mutableListOf<Float>()
    private val errors = mutableListOf<Int>()
    private val detector = ObteRio.getInstance().apply {
        setCardAngleListener(object : CardAngleListener {
            override fun onAngleDetect(result: CardAngleResult) {
                angles += result.angle
            }

            override fun onError(errorCode: Int) {
                errors += errorCode
            }
        })
    }

    /**
     * Feeds the same bitmap as a run of frames.
     */
    private fun seen(bitmap: Bitmap, frames: Int) = repeat(frames) { detector.detectCardAngle(VisionImage.fromBitmap(bitmap)) }

    @Test
    fun aSquareOnCardIsFoundAtNinetyDegreesAndCroppedWhileOthersAreRefused() {
        val card = CardImages.card(300, 200, Rect(40, 30, 260, 170))
        seen(card, 4)
        // Four frames give a single angle, not one per frame.
        assertEquals(listOf(90f), angles)
        val result = detector.detectCard(VisionImage.fromBitmap(card))
        assertEquals(CardResult.SUCCESS, result.resultCode)
        // The crop is exactly the card rectangle: 220 by 140 for a card from 40 to 260 across and
        // 30 to 170 down.
        assertEquals(220, result.bitmap!!.width)
        assertEquals(140, result.bitmap!!.height)

        // A 60 by 40 card counts as too small, a card spanning the full 300 width as too big, and
        // a plain grey frame holds no card; each run of five frames adds exactly one error and no
        // angle.
        seen(CardImages.card(300, 200, Rect(120, 80, 180, 120)), 5)
        seen(CardImages.card(300, 200, Rect(0, 30, 300, 170)), 5)
        seen(Bitmap.createBitmap(IntArray(300 * 200) { 0xff808080.toInt() }, 300, 200, Bitmap.Config.ARGB_8888), 5)
        assertEquals(listOf(CardAngleResult.CARD_IS_TOO_SMALL, CardAngleResult.CARD_IS_TOO_BIG, CardAngleResult.FAILED), errors)
        assertEquals(1, angles.size)
    }

    @Test
    fun blurIsMeasuredOnTheImageItself() {
        val sharp = CardImages.card(300, 200, Rect(40, 30, 260, 170))
        // The sharp card passes the check at 330, while its box-blurred copy fails it at 100.
        assertFalse(detector.isBlurryImage(VisionImage.fromBitmap(sharp), 330))
        val soft = CardImages.blurred(sharp, 4)
        assertTrue(detector.isBlurryImage(VisionImage.fromBitmap(soft), 100))
        assertEquals(CardResult.CARD_IS_TOO_BLURRED, detector.detectCard(VisionImage.fromBitmap(soft)).resultCode)
        // Blurred frames give the blur error on the angle path too, not an angle.
        seen(soft, 4)
        assertEquals(listOf(CardAngleResult.CARD_IS_TOO_BLURRED), errors)
    }
}
