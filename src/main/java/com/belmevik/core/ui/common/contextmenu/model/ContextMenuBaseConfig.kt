package com.belmevik.core.ui.common.contextmenu.model

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf

/**
 * 컨텍스트 메뉴 기본 설정 클래스
 *
 * 이 클래스는 컨텍스트 메뉴의 기본 설정을 정의합니다.
 * 메뉴의 위치, 외부 클릭 시 동작, 최대 너비 등을 설정할 수 있습니다.
 *
 * @property anchorViewRect 메뉴가 표시될 기준 뷰의 화면 좌표 정보
 * @property dismissOnClickOutside 외부 클릭 시 메뉴를 닫을지 여부
 * @property maxWidth 메뉴의 최대 너비
 */
data class ContextMenuBaseConfig(
    val anchorViewRect: RectF?,
    val dismissOnClickOutside: Boolean,
    val maxWidth: Float?,
) {
    /**
     * With a null bundle, dismissal defaults to true and maxWidth to null. With a bundle, a
     * missing key gives false for dismissal, and a missing or stored-null width reads as
     * null.
     */
    constructor(
        arguments: Bundle?,
    ) : this(
        arguments?.getParcelable(ARGS_ANCHOR_VIEW),
        arguments?.getBoolean(ARGS_DISMISS_ON_CLICK_OUTSIDE) ?: true,
        arguments?.getFloat(ARGS_MAX_WIDTH, Float.NaN)?.takeIf { !it.isNaN() },
    )

    /**
     * 컨텍스트 메뉴 기본 설정 빌더 클래스
     *
     * 컨텍스트 메뉴의 기본 설정을 구성하기 위한 빌더 패턴 구현
     *
     * @property anchorView 메뉴가 표시될 기준 뷰
     * @property dismissOnClickOutside 외부 클릭 시 메뉴를 닫을지 여부
     * @property maxWidth 메뉴의 최대 너비
     */
    data class Builder(
        var anchorView: View? = null,
        var dismissOnClickOutside: Boolean = true,
        var maxWidth: Float? = null,
    )

    companion object {
        private const val ARGS_ANCHOR_VIEW = "ARGS_ANCHOR_VIEW"
        private const val ARGS_DISMISS_ON_CLICK_OUTSIDE = "ARGS_DISMISS_ON_CLICK_OUTSIDE"
        private const val ARGS_MAX_WIDTH = "ARGS_MAX_WIDTH"

        /**
         * 뷰의 화면 좌표를 측정하여 RectF로 변환
         *
         * @param view 측정할 뷰
         * @return 뷰의 화면 좌표를 나타내는 RectF 객체
         */
        private fun measureScreenRect(view: View?): RectF? {
            if (view == null) return null
            val loc = IntArray(2)
            // Uses the measured size, so the view should be measured first. Example: location
            // (100, 200) with a 50x30 measured size gives RectF(100, 200, 150, 230).
            view.getLocationOnScreen(loc)
            return RectF(
                loc[0].toFloat(),
                loc[1].toFloat(),
                (loc[0] + view.measuredWidth).toFloat(),
                (loc[1] + view.measuredHeight).toFloat(),
            )
        }

        /**
         * 컨텍스트 메뉴 설정을 위한 Bundle 생성
         *
         * @param configuration 빌더 설정 람다
         * @return 컨텍스트 메뉴 설정이 포함된 Bundle
         */
        fun buildArguments(configuration: Builder.() -> Unit): Bundle {
            // The anchor rect is captured at this call, so later moves of the view are not
            // reflected.
            val builder = Builder().apply(configuration)
            return bundleOf(
                ARGS_ANCHOR_VIEW to measureScreenRect(builder.anchorView),
                ARGS_DISMISS_ON_CLICK_OUTSIDE to builder.dismissOnClickOutside,
                ARGS_MAX_WIDTH to builder.maxWidth,
            )
        }
    }
}
