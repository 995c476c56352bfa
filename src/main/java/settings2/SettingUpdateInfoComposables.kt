/*
 * Shows one line of update-information text from a string resource, padded 8dp at the start inside
 * a vertically centered row, stored as a composable lambda value.
 */
package settings2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTheme

internal object SettingUpdateInfoComposables {

    /**
     * The suppression stops the composable naming lint rule from flagging this lowercase lambda
     * property.
     */
    @Suppress("ktlint:standard:function-naming")
    val updateInfoRow: @Composable () -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With maxLines = 1, a longer translated string is cut to one line rather than making
            // the row taller.
            Text(
                text = stringResource(com.rennedex.works.drive.R.string.ncw_app_info_update_info),
                modifier = Modifier
                    .padding(
                        start = 8.dp,
                    ),
                maxLines = 1,
                style = AppTheme.typography.bodyMedium,
            )
        }
    }
}
