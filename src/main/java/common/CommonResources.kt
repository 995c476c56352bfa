package common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.common.safePainterResource
import app.common.safeStringResource
import theme.AppColors
import theme.AppTheme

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

/** The text of a string resource id. */
@Composable
fun Int.translation(): String = stringRes(this)

/** A full-width button at the bottom of a screen, labelled with a string resource. */
@Composable
fun RowScope.BottomButton(onClick: () -> Unit, textResId: Int) {
    Button(
        onClick = onClick,
        modifier = Modifier.weight(1f).height(48.dp),
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.swatch3, contentColor = AppColors.swatch19),
    ) {
        Text(text = stringRes(textResId), style = AppTheme.typography.button)
    }
}
