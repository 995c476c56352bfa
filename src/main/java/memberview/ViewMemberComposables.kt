/*
 * Holds a composable for use inside a row, such as a button, that shows the localized done label
 * in swatch10 colour with the label typography.
 */
package memberview

import com.rennedex.works.drive.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.AppColors
import theme.AppTheme

object ViewMemberComposables {
    val content: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.common_done), color = AppColors.swatch10,
            style = AppTheme.typography.labelStyle
        )
    }
}
