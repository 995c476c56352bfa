/*
 * Shows the currently chosen drive as a tappable row and, when tapped, a modal bottom sheet for
 * picking another drive or folder. FolderBy keeps a local visibility flag. Opening the sheet calls
 * onOpen and then sets the flag. Choosing an entry starts an animated hide and then passes the
 * chosen FolderByDrive to onSelected. The sheet's entries come from one private-folder flow and
 * three paged lists on DriveListViewModel, which buildFolderList lays out as sections with headers
 * and dividers drawn by FolderByItem and FolderByTitle.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.orderfilter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import drive.ui.more.DriveListViewModel
import com.rennedex.works.drive.R
import drive.ui.more.FolderByDrive
import kotlinx.coroutines.launch
import theme.AppTheme
import theme.AppColors
import app.common.MiddleEllipsisText
import app.bottomsheet.CommonLazyColumnBottomSheet

/**
 * The sheet's visibility lives in a plain remembered state, so the sheet starts hidden again if
 * FolderBy leaves the composition. By default the view model is the Hilt-provided instance.
 */
@Composable
fun FolderBy(
    modifier: Modifier = Modifier,
    currentFolder: FolderByDrive,
    enabled: Boolean,
    onOpen: () -> Unit,
    onSelected: (FolderByDrive) -> Unit,
    viewModel: DriveListViewModel = hiltViewModel()
) {
    val sheetVisible = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Every row in the sheet uses this to animate the sheet away, whereas a drag or outside tap
    // goes through onDismissRequest and drops the flag at once.
    val hideSheetAnimated = { hideSheetAsync(coroutineScope, sheetState, sheetVisible) }

    // Holds null until the flow first emits, and while it is null the sheet leaves out its first
    // entry.
    val selectedFolder = viewModel.usePrivateFolder.collectAsState(null)
    // The paged lists are collected here rather than inside the sheet, so they stay collected
    // while the sheet is closed and reopened.
    val shareDrives = viewModel.syvaToList.collectAsLazyPagingItems()
    val sharedFolders = viewModel.sharedFolderList.collectAsLazyPagingItems()
    val solrezaDrives = viewModel.solrezaDriveList.collectAsLazyPagingItems()

    // When disabled, the row is drawn at 40% opacity and ignores taps, so the sheet cannot be
    // opened.
    Row(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.4f)
            .clickable(enabled = enabled) {
                // onOpen runs before the flag is set, so the caller is notified before the sheet
                // composes.
                openSheet(onOpen, sheetVisible)
            }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A my-drive folder always shows the localized label whatever its driveName, and any other
        // folder with a null name shows an empty string.
        val folderText = if (currentFolder.isMyDrive) {
            stringResource(R.string.my_drive)
        } else {
            currentFolder.driveName ?: ""
        }
        // Weight with fill set to false lets the text take only the width it needs, so the arrow
        // follows short names directly while long names shrink to leave room for it.
        MiddleEllipsisText(
            text = folderText,
            modifier = Modifier.weight(1f, false),
            style = AppTheme.typography.body
        )
        Icon(
            modifier = Modifier.padding(start = 3.dp),
            painter = painterResource(R.drawable.arrow_down_ic),
            contentDescription = ""
        )
    }

    if (isSheetVisible(sheetVisible)) {
        // The content lambda runs with the sheet's LazyListScope as receiver, which is handed on
        // as scope so buildFolderList can add items to it.
        CommonLazyColumnBottomSheet(
            onDismissRequest = { hideSheet(sheetVisible) },
            sheetState = sheetState,
            content = {
                buildFolderList(
                    shareDrives = shareDrives,
                    sharedFolders = sharedFolders,
                    solrezaDrives = solrezaDrives,
                    selectedFolder = getCurrentFolder(selectedFolder),
                    currentFolder = currentFolder,
                    hideSheet = hideSheetAnimated,
                    onSelected = onSelected,
                    scope = this
                )
            }
        )
    }
}

private fun isSheetVisible(sheetVisible: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return sheetVisible.value
}

private fun hideSheet(sheetVisible: androidx.compose.runtime.MutableState<Boolean>) {
    sheetVisible.value = false
}

/**
 * Adds up to four sections in fixed order: the private folder, then share drives, shared folders
 * and solreza drives. Each paged section gets a header only when it has items. Callers receive the
 * FolderByDrive of the tapped row, not the title that FolderByItem passes back.
 */
private fun buildFolderList(
    shareDrives: LazyPagingItems<FolderByDrive>,
    sharedFolders: LazyPagingItems<FolderByDrive>,
    solrezaDrives: LazyPagingItems<FolderByDrive>,
    selectedFolder: FolderByDrive?,
    currentFolder: FolderByDrive,
    hideSheet: () -> Unit,
    onSelected: (FolderByDrive) -> Unit,
    scope: androidx.compose.foundation.lazy.LazyListScope
) {
    // Set once a section has been emitted, so that following section headers draw a divider above them.
    var hasPreviousSection = false

    if (selectedFolder != null) {
        scope.item {
            FolderByItem(
                stringResource(R.string.my_drive),
                selectedFolder.driveType == currentFolder.driveType,
                24.dp,
                {
                    // Hiding is launched in its own coroutine and does not block, so the sheet
                    // animates out while onSelected runs.
                    hideSheet()
                    onSelected(selectedFolder)
                }
            )
        }
        hasPreviousSection = true
    }

    if (shareDrives.itemCount > 0) {
        // Copied into a val because the item lambda runs later, during list composition, and
        // reading the var there would see its final value. Example: with no private folder and
        // three share drives, showDivider is false here, but the var is already true by the time
        // the item composes, which would wrongly put a divider above the first header.
        val showDivider = hasPreviousSection
        scope.item {
            if (showDivider) {
                androidx.compose.material3.HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .padding(top = 10.dp, bottom = 13.dp)
                        .height(1.dp),
                    color = AppColors.divider
                )
            }
            FolderByTitle(stringResource(R.string.share_drive))
        }
        hasPreviousSection = true
    }

    // Adds nothing when the count is 0. Reading shareDrives[index] also tells the pager which
    // index is on screen, which is what drives loading of further pages. A slot that is still null
    // draws nothing.
    scope.items(shareDrives.itemCount) { index ->
        val folder = shareDrives[index]
        if (folder != null) {
            val title = folder.driveName ?: ""
            // Example: a folder with the same driveId as the current folder but a different
            // driveName is not marked selected.
            val isSelected = folder.driveId == currentFolder.driveId &&
                folder.driveName == currentFolder.driveName
            FolderByItem(title, isSelected, onSelected = {
                hideSheet()
                onSelected(folder)
            })
        }
    }

    if (sharedFolders.itemCount > 0) {
        val showDivider = hasPreviousSection
        scope.item {
            if (showDivider) {
                androidx.compose.material3.HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .padding(top = 10.dp, bottom = 13.dp)
                        .height(1.dp),
                    color = AppColors.divider
                )
            }
            FolderByTitle(stringResource(R.string.shared_folder))
        }
        hasPreviousSection = true
    }

    // Same row logic as the share drives, applied to the shared-folder list.
    scope.items(sharedFolders.itemCount) { index ->
        val folder = sharedFolders[index]
        if (folder != null) {
            val title = folder.driveName ?: ""
            val isSelected = folder.driveId == currentFolder.driveId &&
                folder.driveName == currentFolder.driveName
            FolderByItem(title, isSelected, onSelected = {
                hideSheet()
                onSelected(folder)
            })
        }
    }

    // This is the last section, so hasPreviousSection is not updated after it.
    if (solrezaDrives.itemCount > 0) {
        val showDivider = hasPreviousSection
        scope.item {
            if (showDivider) {
                androidx.compose.material3.HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .padding(top = 10.dp, bottom = 13.dp)
                        .height(1.dp),
                    color = AppColors.divider
                )
            }
            FolderByTitle(stringResource(R.string.solreza_drive))
        }
    }

    // Same row logic as the share drives, applied to the solreza drive list.
    scope.items(solrezaDrives.itemCount) { index ->
        val folder = solrezaDrives[index]
        if (folder != null) {
            val title = folder.driveName ?: ""
            val isSelected = folder.driveId == currentFolder.driveId &&
                folder.driveName == currentFolder.driveName
            FolderByItem(title, isSelected, onSelected = {
                hideSheet()
                onSelected(folder)
            })
        }
    }
}

private fun setSheetVisible(sheetVisible: androidx.compose.runtime.MutableState<Boolean>, visible: Boolean) {
    sheetVisible.value = visible
}

private fun hideSheetAsync(
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    sheetState: SheetState,
    sheetVisible: androidx.compose.runtime.MutableState<Boolean>
) {
    // The completion handler runs whether hide finished, failed or was cancelled.
    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
        onHideFailed(sheetState, sheetVisible, it)
    }
}

private fun onHideFailed(
    sheetState: SheetState,
    sheetVisible: androidx.compose.runtime.MutableState<Boolean>,
    it: Throwable?
) {
    // The flag is cleared only when the sheet is really off screen, so a hide that stopped with
    // the sheet still visible leaves it composed.
    if (!sheetState.isVisible) {
        setSheetVisible(sheetVisible, false)
    }
}

private fun getCurrentFolder(selectedFolder: androidx.compose.runtime.State<FolderByDrive?>): FolderByDrive? {
    return selectedFolder.value
}

private fun openSheet(onOpen: () -> Unit, sheetVisible: androidx.compose.runtime.MutableState<Boolean>) {
    onOpen()
    setSheetVisible(sheetVisible, true)
}

/**
 * Draws one tappable row. A selected row uses the primary color, the titleSmall style and a
 * trailing check icon. The callback receives the row's title.
 */
@Composable
fun FolderByItem(
    title: String,
    selected: Boolean,
    itemSize: Dp = 42.dp,
    onSelected: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .clickable {
                notifySelected(onSelected, title)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding on an empty Spacer gives it a width of itemSize, which acts as the row's leading
        // indent.
        Spacer(
            modifier = Modifier.padding(start = itemSize)
        )
        val textColor = if (selected) AppColors.primary else MaterialTheme.colorScheme.onSurface
        val textStyle = if (selected) AppTheme.typography.titleSmall else AppTheme.typography.bodyLarge
        // Weight 1f makes the title fill the free width, which pushes the check icon to the row's
        // right edge.
        MiddleEllipsisText(
            text = title,
            modifier = Modifier.weight(1f),
            color = textColor,
            style = textStyle
        )
        if (selected) {
            Icon(
                painter = painterResource(R.drawable.type_done_ic),
                contentDescription = "",
                tint = AppColors.primary
            )
        }
        Spacer(modifier = Modifier.padding(end = 24.dp))
    }
}

private fun notifySelected(onSelected: (String) -> Unit, title: String) {
    onSelected(title)
}

/**
 * Section header with a fixed 24.dp inset, which lines it up with the private-folder row rather
 * than with the 42.dp item rows below it.
 */
@Composable
fun FolderByTitle(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 36.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.padding(start = 24.dp))
        Text(
            text = title,
            style = AppTheme.typography.labelLarge,
            color = AppColors.secondary
        )
        Spacer(modifier = Modifier.padding(end = 24.dp))
    }
}
