/*
 * Shows the offline-access settings screen: a toolbar with a back or close button, the unused and
 * used device storage, and a mobile-data switch. The values come from the view model's state, and
 * a change to the switch goes back to the view model.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennedex.works.drive.R
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.AppColors
import toolbar.CommonAppToolbar
import app.util.formatFileSize

/**
 * Public entry point that passes its arguments straight to the internal screen, so code outside
 * the module can show the screen with the same defaults.
 */
@Composable
fun showSettingsOfflineAccessScreen(
    showCloseIcon: Boolean = false,
    viewModel: SettingsOfflineAccessViewModel = viewModel(),
) {
    SettingsOfflineAccessScreen(showCloseIcon, viewModel)
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsOfflineAccessScreen(
    showCloseIcon: Boolean = false,
    viewModel: SettingsOfflineAccessViewModel = viewModel(),
) {
    // The cast gives null when the context is not an Activity; the toolbar's click handler then
    // does nothing.
    val activity = LocalContext.current as? Activity

    viewModel.collectSideEffect {

    }

    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(R.string.settings_offline_access),
                navigationIcon = {
                    SettingsToolbarContent(
                        activity,
                        showCloseIcon
                    ).renderToolbar()
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The state is read inside the column, so each new state from the view model
            // recomposes the rows with fresh values.
            val state = viewModel.collectAsState().value

            // A null storage value becomes an empty subtitle, which SettingsText does not draw at
            // all, so the row shows only its title until a size arrives.
            SettingsText(
                title = stringResource(R.string.offline_access_unused_device_storage),
                subtitle = state.unusedDeviceStorage?.formatFileSize() ?: "",
                subtitleColor = AppColors.swatch3,
            )

            // The description composable is drawn below this row's title and subtitle, inside
            // SettingsText's content column.
            SettingsText(
                title = stringResource(R.string.offline_access_used_device_storage),
                subtitle = state.usedDeviceStorage?.formatFileSize() ?: "",
                subtitleColor = AppColors.swatch3,
                content = OfflineAccessComposables.descriptionContent,
            )

            // The checked value comes from the view model state, not from local state, so the
            // switch shows what the view model publishes after each toggle.
            SettingsSwitch(
                title = stringResource(R.string.offline_access_use_mobile_data),
                checked = state.useMobileDataForOfflineFileAccess,
                onCheckedChanged = { viewModel.setUseMobileDataForOfflineFileAccess(it) },

                )

        }
    }
}
