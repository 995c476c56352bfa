/*
 * Two card sides; fromIndex maps index 0 to FRONT and any other index, negatives included, to
 * REAR.
 */
package com.belmevik.ocr.model

enum class BusinessCardFace {
    FRONT,
    REAR;

    companion object {
        fun fromIndex(index: Int): BusinessCardFace {
            return if (index == 0) FRONT else REAR
        }
    }
}
