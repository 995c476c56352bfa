/*
 * Pairs each bottom sheet height option with a float between 0 and 1, which getHeightType returns.
 */
package com.belmevik.core.ui.common.bottomsheet.model

enum class BottomSheetHeightType(private val heightType: Float) {
    BASIC(0F),
    SMALL(0.42F),
    COMPACT(0.5F),
    TALL(0.7F),
    NEARLY_FULL(0.98F),
    FULL(1F);

    fun getHeightType(): Float {
        return heightType
    }

    companion object
}
