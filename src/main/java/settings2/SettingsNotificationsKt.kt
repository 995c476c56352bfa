/*
 * Builds the notification settings screen: a scaffold with a titled toolbar over a scrollable
 * column of two settings groups, both fed from the view model's collected state. The view model's
 * side effects are collected alongside, turning error events into a log line and a toast. The
 * public entry point only forwards its arguments to the private content composable.
 */
package settings2

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.common.ToastHelper
import com.rennedex.works.drive.R
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import timber.log.Timber
import toolbar.CommonAppToolbar

@Composable
fun SettingsNotificationsScreen(
    showPush: Boolean = false,
    viewModel: SettingsNotificationsViewModel = hiltViewModel()
) {
    SettingsNotificationsContent(showPush, viewModel)
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun SettingsNotificationsContent(
    showPush: Boolean = false,
    viewModel: SettingsNotificationsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Null when the composition's context is not an Activity, which leaves the navigation button
    // inert.
    val activity = context as? Activity

    viewModel.collectSideEffect { event ->
        when (event) {
            is SettingsStorageEvent.ToastError -> {
                // The full event is logged because the toast only tells network errors apart from
                // everything else.
                Timber.e("ERROR code=${event.code}, errorResponse=${event.errorResponse}")
                // Only the exact code NETWORK_ERROR gets the network-check message; any other code
                // falls back to the generic error string.
                val message = when (event.errorResponse.code) {
                    "NETWORK_ERROR" -> R.string.err_network_check
                    else -> R.string.err_etc
                }
                ToastHelper.showResource(message)
            }
        }
    }

    // showPush is passed as the close-icon flag, so a true value shows a close icon instead of
    // back.
    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(R.string.wm_title_notifications_settings),
                navigationIcon = {
                    NavigationIconContent(activity, showPush).render()
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Read once inside the column so both groups render from the same state value.
            val state by viewModel.collectAsState()

            SettingsGroup(
                title = stringResource(R.string.wm_title_notifications),
            ) {
                NotificationItemsFirst(
                    viewModel = viewModel,
                    spacerScope = this,
                    state = state
                )
            }

            SettingsGroup(
                title = stringResource(R.string.wm_mobile_data)
            ) {
                NotificationItemsSecond(
                    viewModel = viewModel,
                    state = state
                )
            }
        }
    }
}
