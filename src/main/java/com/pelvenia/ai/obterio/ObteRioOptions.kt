package com.pelvenia.ai.obterio

import androidx.annotation.Keep

@Keep
class ObteRioOptions private constructor(
    val minRecognitionRatio: Float,
    val maxRecognitionRatio: Float,
    val resultBitmapExtraSize : Int,
    val isDetectUntilMagnetEnabled : Boolean
) {
    @Keep
    class Builder {
        private var minRecognitionRatio: Float = ObteRioOptions.DEFAULT_MIN_RECOGNITION_RATIO
        private var maxRecognitionRatio: Float = ObteRioOptions.DEFAULT_MAX_RECOGNITION_RATIO
        private var resultBitmapExtraSize : Int = 0
        private var isDetectUntilMagnetEnabled : Boolean = false

        fun build(): ObteRioOptions {
            // Values are copied into an immutable instance, so later setter calls on this builder
            // leave built options unchanged.
            return ObteRioOptions(minRecognitionRatio, maxRecognitionRatio, resultBitmapExtraSize, isDetectUntilMagnetEnabled)
        }

        /**
         * Off by default; passed on to both card and angle detection.
         */
        fun setDetectUntilMagnet(isEnabled: Boolean) : Builder {
            this.isDetectUntilMagnetEnabled = isEnabled
            return this
        }

        /**
         * Sets minimum recognition ratio of ROI(region of interest)
         * Default value is 0.6f
         * @throws IllegalArgumentException if the given value is under 0.5f
         */
        fun setMinRecognitionRatio(minRecognitionRatio: Float): Builder {
            // Written as a negated check so that NaN is rejected as well; 0.5f itself is accepted.
            if (!(minRecognitionRatio >= 0.5f)) {
                throw IllegalArgumentException("The minimum recognition ratio should be over 0.5f")
            }
            this.minRecognitionRatio = minRecognitionRatio
            return this
        }

        /**
         * Sets maximum recognition ratio of ROI(region of interest)
         * Default value is 1.0f
         * @throws IllegalArgumentException if the given value is over 1.0f
         */
        fun setMaxRecognitionRatio(maxRecognitionRatio: Float): Builder {
            // The negated check also rejects NaN. There is no lower bound, and build() does not
            // compare min with max.
            if (!(maxRecognitionRatio <= 1.0f)) {
                throw IllegalArgumentException("The maximum recognition ratio should be less than 1.0f")
            }
            this.maxRecognitionRatio = maxRecognitionRatio
            return this
        }

        /**
         * Sets extra bitmap size of result bitmap.
         * Default value is 0.
         */
        fun setResultBitmapExtraSize(resultBitmapExtraSize: Int) : Builder {
            this.resultBitmapExtraSize = resultBitmapExtraSize
            return this
        }
    }

    companion object {
        /**
         * These apply when the setters are never called.
         */
        const val DEFAULT_MIN_RECOGNITION_RATIO: Float = 0.6f
        const val DEFAULT_MAX_RECOGNITION_RATIO: Float = 1.0f
    }
}
