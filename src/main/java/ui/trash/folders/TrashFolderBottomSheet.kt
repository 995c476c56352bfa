/*
 * Shows a modal bottom sheet of folders in three groups: the user's own drive item, shared
 * folders, and solreza items. All three lists come from the orbit state of TrashFoldersViewModel,
 * and each composable obtains it through viewModel(), so they share one instance per
 * ViewModelStoreOwner. Each row compares its folder with the view model's selected-folder state to
 * pick its text colour and decide whether to show a check icon. Tapping a row only hands the
 * folder to the onClicked passed into SelectedFolderBottomView. Which dividers appear depends on
 * which later groups are non-empty, so the groups must be emitted in the order my drive, shared,
 * solreza.
 */
package ui.trash.folders

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bottomsheet.CommonBottomSheet
import com.rennedex.works.drive.R
import app.common.MiddleEllipsisText
import com.rennedex.works.drive.common.api.model.response.toDriveModel
import theme.AppColors
import theme.AppTheme
import org.orbitmvi.orbit.compose.collectAsState

@Composable
private fun MyFolder(
    viewModel: TrashFoldersViewModel = viewModel(),
    onClicked: (TrashSelectedFolder) -> Unit
) {
    // When myDriveItem is null this draws nothing, neither the row nor the divider below it.
    viewModel.collectAsState().value.myDriveItem?.let {
        FolderItem(
            onClicked = onClicked,
            folder = it.toDriveModel(),
            modifier = Modifier.padding(horizontal = 24.dp)
        )

        // The divider appears only if another group follows; with both shared and solreza lists
        // empty, there is no trailing line under the my-drive row.
        if (viewModel.collectAsState().value.solrezaItems.isNotEmpty() ||
            viewModel.collectAsState().value.shareItems.isNotEmpty()
        ) {
            DividerFolders()
        }
    }

}

@Composable
private fun ShareItems(
    onClicked: (TrashSelectedFolder) -> Unit
) {
    val viewModel: TrashFoldersViewModel = viewModel()
    // Reading the state here recomposes this group whenever the shared list changes.
    val shareItems = viewModel.collectAsState().value.shareItems

    // An empty shared list hides the group's title as well as its rows.
    if (shareItems.isNotEmpty()) {
        TitleText(stringResource(id = R.string.drive_shared_folder))

        Column {
            shareItems.forEach {
                FolderItem(
                    folder = it.toDriveModel(),
                    modifier = Modifier.padding(start = 42.dp, end = 24.dp),
                    onClicked = onClicked
                )
            }

            // This divider separates the shared group from the solreza group, so it is drawn only
            // when solreza rows will follow.
            if (viewModel.collectAsState().value.solrezaItems.isNotEmpty()) {
                DividerFolders()
            }
        }
    }
}

@Composable
private fun SolrezaItems(
    onClicked: (TrashSelectedFolder) -> Unit
) {
    val viewModel: TrashFoldersViewModel = viewModel()
    val solrezaItems = viewModel.collectAsState().value.solrezaItems

    // As with shared folders, an empty list produces no title.
    if (solrezaItems.isNotEmpty()) {
        TitleText(text = stringResource(id = R.string.drive_all_collaboration_room))

        Column {
            solrezaItems.forEach {
                FolderItem(
                    folder = it.toDriveModel(),
                    modifier = Modifier.padding(start = 42.dp, end = 24.dp),
                    onClicked = onClicked
                )
            }
        }
    }
}

/**
 * The 36dp box height and 10dp text padding keep each group title aligned with the 24dp left inset
 * used by the rows.
 */
@Composable
private fun TitleText(text: String) {
    Box(
        modifier = Modifier
            .height(36.dp)
            .padding(start = 24.dp)
    ) {
        Text(
            modifier = Modifier.padding(10.dp),
            text = text,
            style = AppTheme.typography.subtitle1,
            color = AppColors.swatch11
        )
    }
}

@Composable
private fun DividerFolders() {
    // The 9.5dp vertical padding on each side plus the 1dp line give every divider exactly 20dp of
    // height.
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 9.5.dp),
        thickness = 1.dp,
        color = AppColors.swatch17
    )
}

/**
 * A row is highlighted and checked only when the selected-folder state equals this folder, so the
 * match depends on how the folder type defines equality.
 */
@Composable
private fun FolderItem(
    viewModel: TrashFoldersViewModel = viewModel(),
    onClicked: (TrashSelectedFolder) -> Unit,
    folder: TrashSelectedFolder,
    modifier: Modifier = Modifier,
) {
    // 현재 선택된 폴더 상태를 가져옴
    val selectedFolder by viewModel.getSelectedFolderState().collectAsState()

    Row(
        modifier = modifier
            .height(48.dp)
            .clickable {
                // This shadows the observed selection, and only the tapped folder is reported; the
                // selection state is not changed here.
                val selectedFolder = folder
                onClicked(selectedFolder) // 선택된 폴더 반환
            }
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 폴더 이름이 비어 있는 경우 기본값 설정
        val folderName = if (folder.folderName.isEmpty()) {
            stringResource(id = R.string.drive_label_no_name)
        } else {
            folder.folderName
        }

        // A weight of 1f lets the name take the leftover width, so the check icon at the row's end
        // keeps its space.
        MiddleEllipsisText(
            text = folderName,
            modifier = Modifier.weight(1f),
            color = if (selectedFolder == folder) AppColors.swatch3 else MaterialTheme.colorScheme.onSurface,
            style = AppTheme.typography.body1,
        )

        // 선택된 폴더인 경우 체크 아이콘 표시
        if (selectedFolder == folder) {
            Image(
                painter = painterResource(id = R.drawable.ic_move_check),
                contentDescription = "",
            )
        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectedFolderBottomView(
    visible: Boolean,
    onDismiss: () -> Unit,
    onClicked: (TrashSelectedFolder) -> Unit
) {
    // While visible is false, the sheet leaves composition and its remembered state is dropped; a
    // new state is created on each reopen.
    if (visible) {
        // Setting skipPartiallyExpanded to true makes the sheet open straight to full height, with
        // no half-open step.
        CommonBottomSheet(
            onDismissRequest = { onDismiss() },
            modifier = Modifier.fillMaxWidth(),
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ) {
            // Changing this call order would leave the dividers between the wrong groups.
            MyFolder(onClicked = { selectedFolder -> onClicked(selectedFolder) })
            ShareItems(onClicked = { selectedFolder -> onClicked(selectedFolder) })
            SolrezaItems(onClicked = { selectedFolder -> onClicked(selectedFolder) })
        }
    }
}
