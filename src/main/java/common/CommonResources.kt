package common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.common.safePainterResource
import app.common.safeStringResource
import theme.AppColors

/** A string resource; an id of 0 (no text) gives "". */
@Composable
fun stringRes(id: Int): String = safeStringResource(id)

/** A drawable resource; an id of 0 (no image) draws nothing. */
@Composable
fun painterRes(id: Int): Painter = safePainterResource(id)

/** The 1dp rule between the parts of a sheet or list. */
@Composable
fun DividerLine(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier.fillMaxWidth(), thickness = 1.dp, color = AppColors.swatch16)
}
