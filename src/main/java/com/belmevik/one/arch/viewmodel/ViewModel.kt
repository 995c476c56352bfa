package com.belmevik.one.arch.viewmodel

/**
 * `ViewModel` 클래스는 MVVM, MVI 패턴 기반의 아키텍처 패턴을 위한 추상 클래스입니다.
 *
 * 화면의 상태를 보유하며, 화면과 관련된 비즈니스 로직을 수행합니다. AndroidX ViewModel
 * 구현체에 의존합니다.
 *
 */
abstract class ViewModel : androidx.lifecycle.ViewModel() {
    /**
     * Only delegates to AndroidX cleanup. Subclasses overriding this should call super.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
