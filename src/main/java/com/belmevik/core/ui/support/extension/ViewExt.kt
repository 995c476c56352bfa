package com.belmevik.core.ui.support.extension

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * TextView에 텍스트를 설정하는 확장 함수
 *
 * 문자열 또는 리소스 ID 중 하나를 사용하여 TextView에 텍스트를 설정합니다.
 * 둘 다 제공된 경우 리소스 ID의 텍스트가 우선됩니다.
 *
 * @param textString 설정할 텍스트 문자열 (선택)
 * @param textResId 설정할 텍스트 리소스 ID (선택)
 */
fun TextView.setTextFromEither(
    textString: String?,
    @StringRes textResId: Int?,
) {
    // When both are null, the current text stays unchanged. When both are set, the text is written
    // twice with the resource last.
    textString?.let { text = it }
    textResId?.let { setText(it) }
}

/**
 * Boolean 값을 View.visibility 값으로 변환하는 확장 함수
 *
 * 이 확장 함수는 Boolean 값을 View의 가시성 상태로 변환합니다.
 * true인 경우 View.VISIBLE(0)을, false인 경우 View.GONE(8)을 반환합니다.
 * null인 경우도 View.GONE(8)을 반환합니다.
 *
 * @return View.VISIBLE(0) 또는 View.GONE(8)
 */
fun Boolean?.toVisibility(): Int = if (this == true) View.VISIBLE else View.GONE
