/*
 * A ConstraintLayout that, when built from a Box with a non-null action, takes every touch gesture
 * away from its children. Only the Box constructor sets the action, so layouts created from XML
 * attributes never intercept.
 */
package com.belmevik.flexbot.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevik.flexbot.component.Box
import com.belmevik.flexbot.enums.Action

class FlexConstraintLayout : ConstraintLayout {
    constructor(context: Context, box: Box) : super(context) {
        action = box.action
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    private var action: Action? = null

    /**
     * Returning true diverts the whole gesture to this view's own onTouchEvent, so child views
     * never receive it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        action?.let {
            return true
        }
        return false
    }
}
