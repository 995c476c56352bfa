/*
 * Shows a storage-quota settings screen: a Scaffold with a back toolbar above a scrollable column
 * of five labelled rows. The Hilt-provided view model supplies the state through Orbit, and any
 * change to it recomposes the rows. Each row runs its nullable quota through formatFileSize and
 * shows an empty subtitle while the value is null. Side effects are collected but nothing is done
 * with them. The back button finishes the hosting activity.
 */
package settings2

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import theme.AppColors
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation
import app.util.formatFileSize
import com.rennedex.works.drive.R
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsStorageScreen(viewModel: SettingsStorageViewModel = hiltViewModel()) {
    // The safe cast gives null when the current context is not an Activity, and then the back
    // button does nothing because finish is called through ?.
    val activity = androidx.compose.ui.platform.LocalContext.current as? Activity

    viewModel.collectSideEffect { sideEffect ->
        // SettingsStorageSideEffect has no subtypes, so there is nothing to handle
        when (sideEffect) { else -> Unit }
    }

    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(R.string.title_storage),
                navigationIcon = {
                    val navigateToBack: () -> Unit = { activity?.finish() }
                    CommonToolbarNavigation(onClick = navigateToBack, type = ToolbarMenuType.BACK)
                }
            )
        }
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(it),
        ) {
            // This state is read inside the Column, so every new state from the view model
            // recomposes all five rows, for example when a quota goes from null to a value.
            val state by viewModel.collectAsState()

            // Only the used-quota row overrides the subtitle colour. The other four rows use
            // SettingsText's default colour.
            SettingsText(
                title = stringResource(R.string.title_used_quota),
                subtitle = state.usedQuota?.let { quota -> quota.formatFileSize() } ?: "",
                subtitleColor = AppColors.swatch3
            )
            SettingsText(
                title = stringResource(R.string.title_document_quota),
                subtitle = state.fileQuota?.let { quota -> quota.formatFileSize() } ?: "",
            )
            SettingsText(
                title = stringResource(R.string.title_revision_quota),
                subtitle = state.revisionQuota?.let { quota -> quota.formatFileSize() } ?: "",
            )
            SettingsText(
                title = stringResource(R.string.title_trash_quota),
                subtitle = state.trashQuota?.let { quota -> quota.formatFileSize() } ?: "",
            )
            SettingsText(
                title = stringResource(R.string.title_unused_quota),
                subtitle = state.unusedQuota?.let { quota -> quota.formatFileSize() } ?: "",
            )
        }
    }
}
