package com.pelvenia.ai.obterio

import androidx.annotation.Keep
import obterio.angle.AngleSmoother
import obterio.angle.DetectorConfig
import com.pelvenia.ai.obterio.internal.detector.ObteRio as InternalObteRio
import com.pelvenia.ai.common.VisionImage

@Keep
class ObteRio @Keep private constructor(options: ObteRioOptions) {

    /**
     * Both cores get the same options, but shape detection reads cardShapeCore and angle detection
     * reads cardAngleCore.
     */
    private val cardShapeCore = DetectorConfig(options)
    private val cardAngleCore = AngleSmoother(options)

    /**
     * Each call builds a separate detector with its own cores and listener.
     */
    @Keep
    companion object {
        /**
         * Returns instance of {@link ObteRio}
         */
        @Keep
        @JvmStatic
        @JvmOverloads
        fun getInstance(options: ObteRioOptions = ObteRioOptions.Builder().build()) = ObteRio(options)
    }

    /**
     * Detect card from input image.
     *
     *
     * @param visionImage: represents an image buffer.
     * @return A {@link CardResult} containing analyzed data.
     */
    @Keep
    fun detectCard(visionImage: VisionImage): CardResult {
        return InternalObteRio.detectCard(
            visionImage.bitmap, visionImage.bitmapExtraSize, cardShapeCore.options.resultBitmapExtraSize,
            cardShapeCore.options.minRecognitionRatio, cardShapeCore.options.maxRecognitionRatio,
            cardShapeCore.options.isDetectUntilMagnetEnabled
        )
    }

    /**
     * Detect card angle from input image and callback responses to {@link CardAngleListener}
     *
     * @param visionImage: Image to detect card edge
     */
    @Keep
    fun detectCardAngle(visionImage: VisionImage) {
        // Nothing is returned here; per the doc, results reach the CardAngleListener set through
        // setCardAngleListener.
        val angleResult = InternalObteRio.detectAngle(
            visionImage.bitmap, visionImage.bitmapExtraSize,
            cardAngleCore.options.minRecognitionRatio, cardAngleCore.options.maxRecognitionRatio,
            cardAngleCore.options.isDetectUntilMagnetEnabled
        )

        // Only SUCCESS goes to pushAngleResult; every other code, including size, incline and blur
        // failures, goes to pushErrorResult.
        if (angleResult.resultCode == CardAngleResult.SUCCESS) {
            cardAngleCore.pushAngleResult(angleResult)
        } else {
            cardAngleCore.pushErrorResult(angleResult)
        }
    }

    /**
     * Check blur image and returns boolean value.
     *
     * @param visionImage: represents an image buffer.
     * @param threshold: Boundary value for blurry image or not.
     * @return whether image is blurry or not.
     */
    @Keep
    fun isBlurryImage(visionImage: VisionImage, threshold: Int = 100): Boolean {
        // The threshold is passed through unchanged, defaulting to 100.
        return InternalObteRio.isBlurry(visionImage.bitmap, threshold)
    }

    @Keep
    fun setCardAngleListener(listener: CardAngleListener) {
        // Replaces any earlier listener, so a detector has one at a time.
        cardAngleCore.listener = listener
    }
}
