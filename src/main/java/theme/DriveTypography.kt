package theme

import androidx.compose.ui.text.Q_2

/**
 * As a data class, instances with equal styles compare equal, and copy() can override single
 * styles.
 */
data class DriveTypography(
    val headLine1: Q_2,
    val headLine2: Q_2,
    val search: Q_2,
    val tab: Q_2,
    val listTitle1: Q_2,
    val listTitle2: Q_2,
    val listTitle3: Q_2,
    val popupTitle: Q_2,
    val subTitle: Q_2,
    val body1: Q_2,
    val body2: Q_2,
    val body3: Q_2,
    val body4: Q_2,
    val info1: Q_2,
    val info2: Q_2,
    val info3: Q_2,
    val bottomTab1: Q_2,
    val bottomTab2: Q_2,
    val number: Q_2,
    val playTime: Q_2,
)
