/*
 * Animation listener that ignores start and repeat events, and at the end detaches itself and runs
 * an optional stored action.
 */
package com.belmevik.core.ui.utils

import android.view.animation.Animation

class AnimationDoneListener : Animation.AnimationListener {
    /**
     * 애니메이션 종료 시 실행할 동작.
     */
    private var animationEndAction: Runnable? = null

    fun setAnimationEndAction(animationEndAction: Runnable?) {
        this.animationEndAction = animationEndAction
    }

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        // 리스너 제거.
        animation.setAnimationListener(null)
        // The listener is detached first, so the action runs once per attachment, and a null
        // action does nothing.
        animationEndAction?.run()
    }
}
