package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/*
 * 앱 shape
 */
val Shapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp), // divider 용도
    large = RoundedCornerShape(16.dp),  // 리스트 item 박스
    extraLarge = RoundedCornerShape(24.dp), // bottom - sheet
)
