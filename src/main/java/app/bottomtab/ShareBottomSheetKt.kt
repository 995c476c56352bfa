/*
 * Shows a modal share sheet whose menu items depend on how many files are selected and on flags
 * from ShareBottomSheetViewModel's state. The files are pushed into the view model in a
 * LaunchedEffect, and the state collected back decides which folder, link and other-app items a
 * single file gets. Each item click first starts hiding the sheet and then forwards its menu type
 * to onMenuClick. onDismissRequest gets true after a click-triggered hide finishes, and false when
 * the sheet component itself asks to be dismissed.
 */
package app.bottomtab

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bottomsheet.CommonBottomSheet as drawBottomSheet
import app.bottomsheet.CommonBottomSheetMenuItem as drawMenuItem
import app.bottomsheet.CommonBottomSheetTitle as drawTitle
import org.orbitmvi.orbit.compose.collectAsState
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareBottomSheet(
    files: Collection<ListData>,
    onMenuClick: (BottomSheetMenuType) -> Unit,
    onDismissRequest: (Boolean) -> Unit,
    viewModel: ShareBottomSheetViewModel = viewModel()
) {
    // Keyed on files, so the view model is updated again only when a different collection is
    // passed. Until its state reacts, uiState may still hold the previous flags.
    LaunchedEffect(files) {
        viewModel.setFiles(files)
    }

    val sheetState = rememberModalBottomSheetState()

    val coroutineScope = rememberCoroutineScope()

    val uiState by viewModel.collectAsState()

    // Item handlers call this before onMenuClick, so the menu action runs while the hide animation
    // is still under way.
    val onHideBottomSheetClicked = {
        hideBottomSheet(
            coroutineScope,
            sheetState,
            onDismissRequest
        )
    }

    // Given to drawBottomSheet as its dismiss callback. Reporting false keeps this path apart from
    // the true sent after a hide that an item started.
    val onSheetHidden = {
        notifySheetHidden(onDismissRequest)
    }

    drawBottomSheet(
        onDismissRequest = onSheetHidden,
        sheetState = sheetState
    ) {
        val selectedCount = files.size

        // Exactly one file shows its own name. Any other count, zero included, formats a string
        // resource with the count.
        val titleText = if (selectedCount == 1) {
            files.first().fileName
        } else {
            stringResource(
                2132018228,
                selectedCount
            )
        }

        val thumbnailImage = if (selectedCount == 1) {
            ThumbnailUtils.getThumbnailUrl(files.first().downloadUrl) ?: ""
        } else {
            ""
        }

        drawTitle(titleText)

        if (selectedCount == 1) {
            val firstFile = files.first()

            // Folder sharing applies only to MY_DRIVE folders. If both flags are true, the manage
            // item wins; if neither is, no folder item is drawn.
            if (firstFile.fileType == FileType.FOLDER && firstFile.driveType == DriveType.MY_DRIVE) {
                val folderShareMenuType = if (uiState.isMySharedRootFolder) {
                    BottomSheetMenuType.SHARE_MY_FOLDER_MANAGE
                } else if (uiState.isShareableMyFolder) {
                    BottomSheetMenuType.SHARE_MY_FOLDER
                } else {
                    null
                }

                folderShareMenuType?.let {
                    drawMenuItem(
                        onClick = {
                            onHideBottomSheetClicked()
                            onMenuClick(it)
                        },
                        type = folderShareMenuType
                    )
                }
            }

            // A WRITE file that already has a link gets the manage item whatever useLink is.
            // Otherwise SHARE_LINK needs useLink, so a READ file with a link and useLink false
            // shows no link item.
            val linkShareMenuType = if (firstFile.permissionType == PermissionType.WRITE && firstFile.hasLink) {
                BottomSheetMenuType.SHARE_LINK_MANAGE
            } else if (uiState.useLink) {
                BottomSheetMenuType.SHARE_LINK
            } else {
                null
            }

            linkShareMenuType?.let {
                drawMenuItem(
                    onClick = {
                        onHideBottomSheetClicked()
                        onMenuClick(it)
                    },
                    type = linkShareMenuType
                )
            }

            // Folders never get other-app sharing in a single selection, even when useDownload is
            // true.
            if (firstFile.fileType != FileType.FOLDER && uiState.useDownload) {
                drawMenuItem(
                    onClick = {
                        onHideBottomSheetClicked()
                        onMenuClick(BottomSheetMenuType.SHARE_TO_OTHER_APP)
                    },
                    type = BottomSheetMenuType.SHARE_TO_OTHER_APP
                )
            }
        } else {
            // Several files (or none) get only other-app sharing, with no useDownload check.
            drawMenuItem(
                onClick = {
                    onHideBottomSheetClicked()
                    onMenuClick(BottomSheetMenuType.SHARE_TO_OTHER_APP)
                },
                type = BottomSheetMenuType.SHARE_TO_OTHER_APP
            )
        }
    }
}

// Hides the sheet and reports a dismissal once it is no longer visible.
@OptIn(ExperimentalMaterial3Api::class)
private fun hideBottomSheet(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    onDismissRequest: (Boolean) -> Unit
): DisposableHandle =
    coroutineScope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        // The completion handler also runs if the hide coroutine is cancelled or fails, so
        // visibility is checked again rather than assuming the hide succeeded.
        if (!sheetState.isVisible) {
            onDismissRequest(true)
        }
    }

private fun notifySheetHidden(onDismissRequest: (Boolean) -> Unit) {
    onDismissRequest(false)
}
