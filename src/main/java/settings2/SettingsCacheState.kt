package settings2

/**
 * 뷰모델 UI 구성용 상태 클래스
 */
data class SettingsCacheState(
	val cacheSize: Long? = null,
	val showProgress: Boolean = false,
)
