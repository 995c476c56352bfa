/*
 * Shows an alert for a deep link that cannot be handled and closes the hosting Activity when the
 * user confirms or dismisses it. The dialog reads SchemeScreenViewState from a Hilt-provided
 * SchemeScreenViewModel; each flag picks its own message, and both dialogs render if both flags
 * are set.
 */
package scheme

import android.app.Activity
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.Alignment
import org.orbitmvi.orbit.compose.collectAsState
import androidx.compose.ui.graphics.Color
import com.rennedex.works.drive.R
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent

@Composable
fun showSchemeDialog(
    viewModel: SchemeScreenViewModel = hiltViewModel()
) {
    SchemeDialog(viewModel)
}

@Composable
private fun SchemeDialog(
    viewModel: SchemeScreenViewModel,
) {
    // Recomposes whenever the view model reduces a new state, so setting a flag makes its dialog
    // appear.
    val viewState by viewModel.collectAsState()

    if (viewState.showUpdateDlg) {
        ShowDialogAndFinish(messageRes = R.string.scheme_version_update_alert)
    }
    if (viewState.showBadRequestDlg) {
        ShowDialogAndFinish(messageRes = R.string.scheme_bad_request_alert)
    }
}

@Composable
private fun ShowDialogAndFinish(
    @StringRes messageRes: Int,
) {
    val context = LocalContext.current
    val activity = context.getActivity()

    // A transparent full-screen Box centers the dialog over otherwise empty content.
    Box(modifier = Modifier.fillMaxSize().background(Color.Transparent), contentAlignment = Alignment.Center) {
        CommonDialog(
            onDismissRequest = { finishActivity(activity) },
            text = stringResource(messageRes),
        ) {
            CommonDialogButtonContent(trailing = {
                CommonDialogButton(
                    onClick = {
                        finishActivity(activity)
                    },
                    textRes = R.string.confirm,
                )
            })
        }
    }
}

/**
 * When the context is not backed by an Activity this does nothing.
 */
private fun finishActivity(activity: Activity?) {
    activity?.finish()
}
