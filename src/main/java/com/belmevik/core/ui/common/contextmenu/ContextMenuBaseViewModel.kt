/*
 * Holds one context menu's settings. The anchor rectangle, width limit and outside-dismiss flag
 * are copied from ContextMenuBaseConfig at construction. Horizontal gravity starts null and is
 * resolved later by the dialog. Setters can replace any value afterwards.
 */
package com.belmevik.core.ui.common.contextmenu

import android.graphics.RectF
import androidx.lifecycle.ViewModel
import com.belmevik.core.ui.common.contextmenu.model.ContextMenuBaseConfig

class ContextMenuBaseViewModel(config: ContextMenuBaseConfig) : ViewModel() {
    /**
     * 가로 길이
     */
    private var maxWidth: Float? = null

    /**
     * 기준 뷰
     */
    private var anchorViewRect: RectF? = null

    /**
     * Context Menu 가로 방향 Gravity
     * (Horizontal)
     */
    private var gravityHorizontal: Int? = null

    /**
     * Outside Click 시 dismiss 유무
     */
    private var dismissOnClickOutside: Boolean = true

    /**
     * Config values overwrite the field defaults; gravity is not read from config.
     */
    init {
        anchorViewRect = config.anchorViewRect
        maxWidth = config.maxWidth
        dismissOnClickOutside = config.dismissOnClickOutside
    }

    fun getAnchorViewRect(): RectF? = anchorViewRect

    fun isDismissOnClickOutside() = dismissOnClickOutside

    /**
     * Null means no side is chosen yet, and the dialog treats Gravity.NO_GRAVITY the same way.
     */
    fun getGravityHorizontal() = gravityHorizontal

    fun getMaxWidth(): Float? = maxWidth

    fun setAnchorViewRect(anchorViewRect: RectF?) {
        this.anchorViewRect = anchorViewRect
    }

    fun setDismissOnClickOutside(dismissOnClickOutside: Boolean) {
        this.dismissOnClickOutside = dismissOnClickOutside
    }

    fun setGravityHorizontal(gravityHorizontal: Int?) {
        this.gravityHorizontal = gravityHorizontal
    }

    fun setMaxWidth(maxWidth: Float?) {
        this.maxWidth = maxWidth
    }
}
