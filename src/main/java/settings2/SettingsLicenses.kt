/*
 * Shows the licenses screen: a toolbar with a back button above a scrollable block of license text
 * taken from the view model's state. By default the view model comes from Hilt, and its Orbit
 * state is collected as Compose state. The text therefore recomposes whenever licensesString
 * changes. Pressing back finishes the hosting activity rather than popping a navigation entry.
 */
package settings2

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import org.orbitmvi.orbit.compose.collectAsState
import theme.AppTheme
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation

/**
 * The view model defaults to the one Hilt supplies, so a caller may pass its own instead.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsLicencesScreen(viewModel: SettingsLicensesViewModel = hiltViewModel()) {
    // The safe cast leaves activity null when the context is not an Activity, and the back button
    // then does nothing.
    val activity = LocalContext.current as? Activity
    val state = viewModel.collectAsState()
    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(id = R.string.licenses),
                navigationIcon = {
                    CommonToolbarNavigation(onClick = { activity?.finish() }, type = ToolbarMenuType.BACK)
                }
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
            ) {
                // Scrolling is applied before padding, so the 18dp padding scrolls along with the
                // text inside the Scaffold-inset Column.
                Text(text = state.value.licensesString, modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(18.dp), style = AppTheme.typography.body)
            }
        }
    )
}
