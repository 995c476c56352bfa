package theme

import X0.h_2

/**
 * 여백 값을 담는 데이터 클래스입니다.
 */
data class Dimensions(
    val horizontal: h_2,
    val start: h_2,
    val end: h_2,
)
