/*
 * Groups every named text style into one immutable value. As a data class it gets equality and
 * copy(), so a variant can replace single styles while keeping the rest.
 */
package theme

import androidx.compose.ui.text.TextStyle

data class DriveTypography(
    val headLine1: TextStyle,
    val headLine2: TextStyle,
    val search: TextStyle,
    val tab: TextStyle,
    val listTitle1: TextStyle,
    val listTitle2: TextStyle,
    val listTitle3: TextStyle,
    val popupTitle: TextStyle,
    val subTitle: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val body3: TextStyle,
    val body4: TextStyle,
    val info1: TextStyle,
    val info2: TextStyle,
    val info3: TextStyle,
    val bottomTab1: TextStyle,
    val bottomTab2: TextStyle,
    val number: TextStyle,
    val playTime: TextStyle,
)
