package com.belmevik.core.ui.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 키보드 레이아웃 상태를 측정하고 기기별 최소 임계값을 적용하는 유틸 객체.
 */
object KeyboardLayoutUtils {
    /** 세로 모드에서 마지막으로 확정한 키보드 높이 (px). */
    private var portraitKeyboardHeight = 0

    /** 가로 모드에서 마지막으로 확정한 키보드 높이 (px). */
    private var landscapeKeyboardHeight = 0

    /** 세로 모드에서 사용하는 폴백 키보드 높이 (px). */
    private var defaultPortraitHeight = -1

    /** 가로 모드에서 사용하는 폴백 키보드 높이 (px). */
    private var defaultLandscapeHeight = -1

    /**
     * 가로 모드 키보드 높이 보정
     */
    private fun resolveLandscapeHeight(): Int =
        if (landscapeKeyboardHeight == 0) {
            // A stored 0 counts as unset, so the fallback is returned instead. Nothing in this
            // object assigns a fallback other than -1, so an unset height reads as -1.
            defaultLandscapeHeight
        } else {
            landscapeKeyboardHeight
        }

    /**
     * 세로 모드 키보드 높이 보정
     */
    private fun resolvePortraitHeight(): Int =
        if (portraitKeyboardHeight == 0) {
            // Same rule as landscape: an unset or zeroed portrait height yields the -1 fallback.
            defaultPortraitHeight
        } else {
            portraitKeyboardHeight
        }

    /**
     * 앱의 화면 크기를 구하기 위해 사용
     */
    private fun getScreenSize(appContext: Context): Point? {
        val manager = appContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        val size = Point()
        // From API 30 the size is the current window's bounds. Older versions report the full
        // physical display, including system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds: Rect = manager.currentWindowMetrics.bounds
            size.x = bounds.width()
            size.y = bounds.height()
        } else {
            manager.defaultDisplay.getRealSize(size)
        }
        return size
    }

    /**
     * 현재 화면 방향에 맞는 저장된 키보드 높이를 반환한다.
     *
     * @return 현재 화면 방향에 맞춰 계산된 키보드 높이.
     */
    fun getKeyboardHeight(context: Context?): Int {
        // A null context yields 0, not the -1 fallback.
        if (context == null) return 0
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resolveLandscapeHeight()
        } else {
            resolvePortraitHeight()
        }
    }

    /**
     * 화면 높이의 20%를 키보드 감지 임계값으로 계산한다.
     *
     * @param appContext 컨텍스트.
     * @return 현재 디스플레이 특성에 따라 조정된 임계값.
     */
    fun getKeyboardThreshold(appContext: Context): Int = (ScreenUtils.getScreenHeight(appContext) * 0.2).toInt()

    /**
     * 화면회전 등에 따라서 키보드 높이를 계산한다.
     *
     * @param rootView 루트 뷰.
     * @return 현재 가시 영역에서 추정한 키보드 높이(px).
     */
    fun measureKeyboardHeight(rootView: View): Int {
        val context = rootView.context ?: return 0
        val screenSize = getScreenSize(context) ?: return 0
        // 현재 창의 현재 크기를 가져온다.
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val resources = context.resources
        // 세로 모드 + 네비게이션 바 사용시 가려지는 높이 빼기
        val mCurrentHeight: Int =
            if (ScreenUtils.hasNavigationBar(context) && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            ) {
                // 네비 바가 아래쪽 존재하면서 세로모드일 경우 구분해서 계산.
                Math.max(screenSize.x, screenSize.y) - r.bottom - ScreenUtils.getNavigationBarHeight(context)
            } else {
                // Every other case subtracts from the screen height. Example: landscape 2340x1080
                // with visible bottom 500 gives 580 px.
                screenSize.y - r.bottom
            }
        return mCurrentHeight
    }

    /**
     * 키보드 높이 변경 시 현재 화면 방향에 맞춰 키보드 높이 값 설정
     */
    fun setKeyboardHeight(
        context: Context?,
        keyboardHeight: Int,
    ) {
        // A null context stores nothing.
        if (context == null) return
        if (context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        ) {
            // Storing 0 clears the saved height, so getKeyboardHeight falls back again.
            this.landscapeKeyboardHeight = keyboardHeight
        } else {
            this.portraitKeyboardHeight = keyboardHeight
        }
    }
}
