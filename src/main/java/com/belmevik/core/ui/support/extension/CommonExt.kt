package com.belmevik.core.ui.support.extension

import android.os.Bundle

/**
 * Bundle을 안전하게 처리하기 위한 확장 함수
 *
 * 이 확장 함수는 Bundle이 null인 경우 빈 Bundle을 반환하여
 * null 체크를 간편하게 처리할 수 있습니다.
 *
 * @return 원본 Bundle 또는 빈 Bundle
 */
fun Bundle?.orEmptyBundle(): Bundle = this ?: Bundle.EMPTY

@JvmName("orEmptyBundleOf")
fun orEmptyBundle(bundle: Bundle?): Bundle = bundle.orEmptyBundle()
