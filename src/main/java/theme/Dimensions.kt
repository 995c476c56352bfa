package theme

import androidx.compose.ui.unit.Dp

/**
 * 여백 값을 담는 데이터 클래스입니다.
 */
data class Dimensions(
    val horizontal: Dp,
    val start: Dp,
    val end: Dp,
)
