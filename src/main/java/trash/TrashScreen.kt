package trash

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.trash.SortSelector
import app.trash.TrashTab
import app.trash.TrashTaskViewModel
import app.trash2.TrashMyViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import com.rennedex.works.drive.ui.file.task.FileTaskFailActivity
import com.rennedex.works.drive.ui.file.task.FileTaskType
import filetask.DeleteFileTask
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import org.orbitmvi.orbit.compose.collectAsState
import toolbar.CommonToolbarNavigation

/**
 * The More tab's trash: the user's own trash, paged from the drive in the sort chosen over the list,
 * each file with its restore and its delete for good (a failure opens the failure screen), and
 * emptying the trash. [navigateToBackScreen] leaves it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun trashScreen(
    navigateToBackScreen: () -> Unit,
    viewModel: TrashMyViewModel = hiltViewModel(),
    taskViewModel: TrashTaskViewModel = hiltViewModel(),
) {
    val items = viewModel.trashPagerItems.collectAsLazyPagingItems()
    Column {
        TopAppBar(
            title = { Text(stringResource(R.string.trash)) },
            navigationIcon = { CommonToolbarNavigation(onClick = navigateToBackScreen, type = ToolbarMenuType.BACK) },
            actions = {
                TextButton(onClick = { taskViewModel.deleteAllMyDrive(); items.refresh() }) {
                    Text(stringResource(R.string.drive_trash_label_empty_trash))
                }
            },
        )
        val state by viewModel.collectAsState()
        SortSelector(TrashTab.MyTab, state.sort, Modifier.padding(horizontal = 8.dp), false) { viewModel.setSort(it) }
        val context = LocalContext.current
        var deleting by remember { mutableStateOf(emptyList<TrashFile>()) }
        if (deleting.isNotEmpty()) {
            // A failed delete opens the failure screen with the files that stayed.
            DeleteFileTask(
                deleting,
                { deleting = emptyList(); items.refresh() },
                { failInfoList ->
                    deleting = emptyList()
                    items.refresh()
                    context.startActivity(FileTaskFailActivity.createIntent(context, FileTaskType.TRASH_DELETE, failInfoList))
                },
            )
        }
        LazyColumn {
            items(items.itemCount) { index ->
                val item = items[index] ?: return@items
                Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(item.fileName, Modifier.weight(1f))
                    TextButton(onClick = { taskViewModel.restoreMyDrive(item, RestoreRequestBody()); items.refresh() }) {
                        Text(stringResource(R.string.restore))
                    }
                    TextButton(onClick = { deleting = listOf(item) }) {
                        Text(stringResource(R.string.delete))
                    }
                }
            }
        }
    }
}
