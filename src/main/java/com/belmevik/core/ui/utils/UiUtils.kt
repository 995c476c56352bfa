package com.belmevik.core.ui.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory

// ui util

object UiUtils {
    private val log: Logger = LoggerFactory.createLogger("Common Core UI")

    /**
     * UI 쓰레드 실행 유틸
     * @param runnable 실행할 람다 함수
     *
     */
    fun runOnMainThread(runnable: Runnable) {
        // This always posts, even from the main thread, so the runnable runs later and never
        // inline.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * Activity null,생명주기 안전하게 finish() 수행
     * @param activity 이 Activity 가 null이 아니고 생명주기가 안정적이면 진행
     */
    fun finishActivitySafely(activity: Activity?): Boolean {
        // Returns false without calling finish when the activity is null, finishing or destroyed,
        // so a second call returns false.
        if (activity == null || isActivityDestroyed(activity)) return false
        activity.finish()
        return true
    }

    /**
     * Activity 살아있는지 검증이 필요할때 사용
     * @param activity null 이거나 isFinishing, isDestroyed 상태이면 살아있지 않은 것으로 판단
     * @return Activity 살아있으면 true 반환
     */
    fun isActivityAlive(activity: Activity?): Boolean {
        if (activity == null) return false
        if (activity.isFinishing) return false
        return !activity.isDestroyed
    }

    fun isActivityDestroyed(activity: Activity?): Boolean {
        // This is also true for null or finishing activities, not only destroyed ones.
        return !isActivityAlive(activity)
    }
}
