package com.belmevik.core.ui.extension

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * Drawable에 색상 틴트를 적용하는 확장 함수
 *
 * @param color 적용할 색상
 */
fun Drawable.tintDrawable(
    @ColorInt color: Int,
) {
    // Mutate first so the tint does not reach drawables sharing state.
    val drawable = mutate()
    drawable.setTint(color)
    drawable.setTintMode(PorterDuff.Mode.SRC_IN)
}
