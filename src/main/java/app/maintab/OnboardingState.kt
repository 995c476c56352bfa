package app.maintab

/**
 * MDM 체크 결과를 갖는 UI 상태 모델.
 *
 * @property isRestrictOtherDomain  true 면 다른 도메인 계정 로그인이 제한된다.
 */
data class OnboardingState(
    val isRestrictOtherDomain: Boolean = false
)
