/*
 * Dims a TextView's colors and a drawable's alpha for pressed or disabled states, then restores
 * the values it saved. Each dimming call records the current value before changing it. The
 * matching restoring call writes that value back and clears the record. Pressed and disabled alpha
 * are kept in separate fields. A second dimming call made before restoring overwrites the saved
 * value with the already dimmed one.
 */
package com.belmevik.core.ui.widget

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat

class DrawableStateSupport {
    /**
     * 눌러진 경우의 텍스트 색상 복원을 위해 이전 값을 저장한다.
     */
    private var beforeTextColorList: ColorStateList? = null
    /**
     * -1 means no saved alpha, since real alpha values range from 0 to 255, so the restore
     * branches return early when nothing was saved.
     */
    private var savedDisabledAlpha: Int = -1
    private var savedPressedAlpha: Int = -1

    fun applyPressedTextColor(
        textView: TextView,
        pressed: Boolean,
    ) {
        if (pressed) {
            val currentColorList = textView.textColors
            beforeTextColorList = currentColorList
            // withAlpha sets alpha 128 on every state color, so only the saved list can bring back
            // each state's original alpha.
            textView.setTextColor(currentColorList?.withAlpha(128))
        } else {
            beforeTextColorList?.let {
                textView.setTextColor(it)
                beforeTextColorList = null
            }
        }
    }

    fun applyPressedState(
        drawable: Drawable,
        pressed: Boolean,
    ) {
        if (pressed) {
            savedPressedAlpha = DrawableCompat.getAlpha(drawable)
            DrawableHelper.applyPressedAlpha(drawable)
        } else {
            if (savedPressedAlpha == -1) return
            drawable.mutate().alpha = savedPressedAlpha
            savedPressedAlpha = -1
        }
    }

    fun applyEnabledState(
        drawable: Drawable,
        enabled: Boolean,
    ) {
        if (!enabled) {
            savedDisabledAlpha = DrawableCompat.getAlpha(drawable)
            DrawableHelper.applyDisabledAlpha(drawable)
        } else {
            if (savedDisabledAlpha == -1) return
            drawable.mutate().alpha = savedDisabledAlpha
            savedDisabledAlpha = -1
        }
    }
}
