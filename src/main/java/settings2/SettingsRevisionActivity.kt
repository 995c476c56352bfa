/*
 * Shows the settings screen for saving old file versions: a switch that turns revision saving on
 * or off, and the retention period as read-only text. Both come from SettingsRevisionViewModel
 * state. Turning the switch on calls the view model at once. Turning it off only opens a
 * confirmation dialog: its delete button sends the off request, and dismissing it reloads the
 * state. Side effects from the view model come back as RevisionDeleteResult events and are shown
 * as toasts.
 */
package settings2

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.common.ToastHelper
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.CancelTextColor
import timber.log.Timber
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation
import app.inject.LogHolder
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsRevisionScreen(viewModel: SettingsRevisionViewModel = viewModel()) {
    // The cast yields null when the context is not an Activity, and then the back button's
    // activity?.finish() does nothing.
    val activity = LocalContext.current as? Activity

    // Each event is either a success, which gets a short toast, or an error, which is logged with
    // its code and response before a message is chosen.
    viewModel.collectSideEffect { event ->
        when (event) {
            is RevisionDeleteResult.RevisionDeleted -> {
                Toast.makeText(activity, R.string.webapi_success_deleted_old_version, Toast.LENGTH_SHORT).show()
            }

            is RevisionDeleteResult.ToastError -> {
                Timber.e("ERROR code=${event.code}, errorResponse=${event.errorResponse}")

                // Only the exact "NETWORK_ERROR" code shows the network message. Any other code,
                // including an unknown one, falls back to the generic delete-failure message.
                if (event.errorResponse.code == "NETWORK_ERROR") {
                    ToastHelper.showResource(R.string.webapi_error_network_error)
                } else {
                    ToastHelper.showResource(R.string.webapi_error_delete_old_versions)
                }
            }
        }
    }

    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(R.string.settingRevise),
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = { activity?.finish() },
                        type = ToolbarMenuType.BACK,
                    )
                },
            )
        },
    ) { paddingValues: PaddingValues ->
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(paddingValues),
        ) {

            val state by viewModel.collectAsState()
            // rememberSaveable keeps the dialog flag across configuration changes, so a rotation
            // while the dialog is open keeps it open.
            val showDeleteAlert = rememberSaveable { mutableStateOf(false) }

            // The checked value always comes from view-model state, not from the tap. An off tap
            // sends nothing, so the switch keeps showing the stored value until the dialog is
            // resolved.
            SettingsSwitch(title = stringResource(R.string.settingOldVersionSaving),
                checked = state.useRevision,
                onCheckedChanged = {
                    LogHolder.track("Setting", "normal", if (it) "version_on" else "version_off")
                    showDeleteAlert.value = !it

                    if (it) {
                        viewModel.requestSetUseRevision(true)
                    }
                })

            // A missing period is shown like a period of 0
            val revisionPeriod = state.revisionPeriod ?: 0
            // For example, a null or 0 period picks the settingAutoDelete0 text, while 30 is
            // passed as the format argument of settingAutoDelete1.
            val revisionPeriodText = if (revisionPeriod == 0) {
                stringResource(R.string.settingAutoDelete0)
            } else {
                stringResource(R.string.settingAutoDelete1, revisionPeriod)
            }
            SettingsText(
                title = stringResource(R.string.settingRetentionPeriod),
                subtitle = revisionPeriodText,
            ) {
            }

            // Delete sends false and closes the dialog. Dismiss asks the view model to reload the
            // state, so the switch shows the stored setting again.
            if (showDeleteAlert.value) {
                ShowDeleteAlert(onDelete = {
                    viewModel.requestSetUseRevision(false)
                    showDeleteAlert.value = false
                },
                    onDismiss = {
                        viewModel.requestRevisionState()
                        showDeleteAlert.value = false
                    })
            }
        }
    }
}

/**
 * The cancel button and an outside dismiss request both call onDismiss. Only the trailing delete
 * button calls onDelete.
 */
@Composable
fun ShowDeleteAlert(
    onDelete: () -> Unit,
    onDismiss: () -> Unit
) {
    CommonDialog(
        onDismissRequest = { onDismiss() },
        title = stringResource(R.string.settingOldVersionDeleteAlertTitle),
        text = stringResource(R.string.settingOldVersionDeleteAlertBody),
        buttons = {
            CommonDialogButtonContent(
                leading = {
                    CommonDialogButton(
                        onClick = { onDismiss() },
                        textRes = R.string.cancel,
                        color = CancelTextColor,
                    )
                },
                trailing = {
                    CommonDialogButton(
                        onClick = { onDelete() },
                        textRes = R.string.delete,
                    )
                },
            )
        }
    )
}
