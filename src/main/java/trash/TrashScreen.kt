/*
 * Lays out the trash screen: a top bar with back navigation and an empty-trash button, a tab row
 * over every TrashTab entry, and below it the content of the selected tab. Edit mode, read from
 * the activity-scoped TrashEditViewModel, locks the bar, so while it is on the tabs and the
 * empty-trash button are disabled and the user cannot switch tabs or empty the trash
 * mid-selection. The empty-trash button only sets deleteAll on that view model and deletes nothing
 * itself. Both tab contents get the same snackbar host.
 */
package trash

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.trash.TrashEditViewModel
import app.trash.TrashTab
import app.trash2.TrashMyScreen
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation
import ui.trash.folders.TrashFoldersScreen

/**
 * The More tab's trash: its tabs, the user's own trash ([TrashMyScreen]) and the trash of each drive
 * ([TrashFoldersScreen]), under a bar whose button empties the trash shown (the tab asks first).
 * The tabs share the activity's trash view models, as they share the edit state.
 * [navigateToBackScreen] leaves it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun trashScreen(navigateToBackScreen: () -> Unit) {
    // Every viewModel() call inside, including those of the tab contents, resolves against the
    // activity, so all of them get the same instances. The cast throws unless the composition's
    // context is a ComponentActivity itself.
    CompositionLocalProvider(LocalViewModelStoreOwner provides LocalContext.current as ComponentActivity) {
        val editViewModel: TrashEditViewModel = viewModel()
        // Reads as false until the LiveData has a value.
        val isEdit by editViewModel.isEditMode.observeAsState(false)
        // rememberSaveable keeps the chosen tab across configuration changes and process
        // recreation, since an enum can be stored in the saved state bundle.
        var tab by rememberSaveable { mutableStateOf(TrashTab.MyTab) }
        val snackbarHostState = remember { SnackbarHostState() }
        Scaffold(
            topBar = {
                Column {
                    // The empty-trash button needs both no edit mode and showDeleteAll.
                    // showDeleteAll counts as true until its LiveData emits, so the button starts
                    // enabled.
                    TopAppBar(
                        title = { Text(stringResource(R.string.trash)) },
                        navigationIcon = { CommonToolbarNavigation(onClick = navigateToBackScreen, type = ToolbarMenuType.BACK) },
                        actions = {
                            TextButton(
                                onClick = { editViewModel.deleteAll.value = true },
                                enabled = !isEdit && editViewModel.showDeleteAll.observeAsState(true).value,
                            ) {
                                Text(stringResource(R.string.drive_trash_label_empty_trash))
                            }
                        },
                    )
                    // The indicator position is the enum ordinal, so the TrashTab declaration
                    // order is also the tab order.
                    TabRow(selectedTabIndex = tab.ordinal) {
                        TrashTab.entries.forEach {
                            Tab(
                                selected = tab == it,
                                onClick = { tab = it },
                                enabled = !isEdit,
                                text = { Text(stringResource(if (it == TrashTab.MyTab) R.string.trash_tab_my else R.string.trash_tab_folders)) },
                            )
                        }
                    }
                }
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { padding ->
            Box(Modifier.padding(padding)) {
                // Each branch remembers its own screen object. When the user switches tabs the
                // other branch leaves the composition, so returning to a tab builds a new screen
                // object.
                when (tab) {
                    TrashTab.MyTab -> remember { TrashMyScreen() }.Content(isEdit, snackbarHostState)
                    TrashTab.Folders -> remember { TrashFoldersScreen() }.Content(isEdit, snackbarHostState)
                }
            }
        }
    }
}
