/*
 * Holds composable lambdas for shared dialog texts and a styled snackbar. Each lambda is created
 * once, when the object initializes, and its getter returns that same instance every time. A
 * parameter that receives it therefore compares equal across recompositions.
 */
package ui.dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.AppTheme
import theme.swatch3
import androidx.compose.ui.graphics.Color
import com.rennedex.works.drive.R

/**
 * 공통 다이얼로그용 composable 람다를 한 번만 생성해 보관합니다.
 */

object CommonDialogSingletons {

    /**
     * Color.Unspecified makes Text take its colour from the style and then from LocalContentColor,
     * so the surrounding dialog's content colour applies.
     */
    private val cancelNotificationSettingsText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.notice_set_manage_cancel),
            color = Color.Unspecified,
            style = AppTheme.typography.body4,
        )
    }

    fun getCancelNotificationSettingsText(): @Composable () -> Unit = cancelNotificationSettingsText

    private val notificationSettingsDescriptionText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.dialog_setting_notification_desc),
            color = Color.Unspecified,
            style = AppTheme.typography.body4,
        )
    }

    fun getNotificationSettingsDescriptionText(): @Composable () -> Unit = notificationSettingsDescriptionText

    /**
     * Body and text follow the colour scheme's surface pair, so they change with the active theme,
     * while the action label stays fixed at swatch3.
     */
    private val snackbar: @Composable (SnackbarData) -> Unit = {
        Snackbar(
            snackbarData = it,
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface,
            actionColor = swatch3,
        )
    }

    fun getSnackbar(): @Composable (SnackbarData) -> Unit = snackbar
}
