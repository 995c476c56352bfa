package com.belmevik.core.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import com.belmevik.core.ui.extension.tintDrawable
import com.belmevik.workscolorresource.R
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

object DrawableHelper {
    /**
     * drawable state 관련 기능 적용을 위한 기본값, 변경 금지.
     */
    private val stateArrays: Array<IntArray> = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_selected), intArrayOf())

    /**
     * 텍스트 색상의 기본값, disable, selected 상태를 구분짓기 위함이다.
     * @param defaultColor 기본 텍스트 색상
     * @param selectedColor 선택 상태의 텍스트 색상
     * @param disableColor 비활성화 상태의 텍스트 색상
     */
    fun createTextColorList(
        defaultColor: Int,
        selectedColor: Int,
        disableColor: Int,
    ): ColorStateList {
        // 텍스트의 투명 값 (0~255)
        val alpha = 102

        // 투명값 적용된 색상값
        val disableColorAlpha = ColorUtils.setAlphaComponent(disableColor, alpha)
        // Colors must match stateArrays by index. A ColorStateList uses the first matching row, so
        // disabled wins over selected. The empty row matches any state and must stay last. Alpha
        // 102 of 255 is 40% opacity.
        val colors = intArrayOf(disableColorAlpha, selectedColor, defaultColor)

        return ColorStateList(stateArrays, colors)
    }

    /**
     * 3가지 상태에서 사용할 목적의, drawable 객체.
     * @param defaultDrawable 기본 상태의 객체
     * @param selectedDrawable 선택 상태의 객체
     * @param disableDrawable 비활성의 객체
     */
    fun createStateDrawable(
        defaultDrawable: Drawable,
        selectedDrawable: Drawable,
        disableDrawable: Drawable,
    ): StateListDrawable {
        val sld = StateListDrawable()
        // The same first-match rule applies: disabled is checked before selected. WILD_CARD
        // matches every state, so it must be added last.
        sld.addState(intArrayOf(-android.R.attr.state_enabled), disableDrawable)
        sld.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
        sld.addState(StateSet.WILD_CARD, defaultDrawable)
        return sld
    }

    /**
     * 틴트가 적용된 drawable 객체
     * @param context 컨텍스트 객체
     * @param resourceId drawable 리소스 ID
     */
    fun loadTintedDrawable(
        context: Context?,
        resourceId: Int,
    ): Drawable? {
        // A null context returns null without loading anything.
        if (context == null) return null

        val original = ContextCompat.getDrawable(context, resourceId)
        // Tinting runs only when something was loaded; a null result is returned as is.
        original?.let {
            it.tintDrawable(ContextCompat.getColor(context, R.color.drawable_tint))
        }
        return original
    }

    /**
     * disable 상태를 표기하기 위한 투명값.(0~255)
     * @param currentDrawable 현재 drawable 객체
     */
    fun applyDisabledAlpha(currentDrawable: Drawable) {
        // mutate() gives this drawable its own state, so the alpha does not change other drawables
        // from the same resource. 102 of 255 is 40% opacity.
        val bg = currentDrawable.mutate()
        val disableAlpha = 102
        bg.alpha = disableAlpha
    }

    /**
     * pressed 상태를 표기하기 위한 투명값. 0~255
     * @param currentDrawable 현재 drawable 객체
     */
    fun applyPressedAlpha(currentDrawable: Drawable) {
        val bg = currentDrawable.mutate()
        // 128 of 255 is about 50% opacity.
        val pressedAlpha = 128
        bg.alpha = pressedAlpha
    }
}
