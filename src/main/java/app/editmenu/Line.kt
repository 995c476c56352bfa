package app.editmenu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

/** The thin rule drawn above the bottom edit menu (CommonBottomMenu's showLine). */
@Composable
internal fun line() {
    HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = AppColors.swatch16)
}
