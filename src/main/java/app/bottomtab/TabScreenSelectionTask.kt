/*
 * Connects the main tab's bottom edit bar to multi-item file actions while selection mode is
 * active. The selection comes from SelectionViewModel as Compose state. Its bottom bar events go
 * to MainTabViewModel, whose FileStartAction side effects come back here and are handled by action
 * type. Copy, move, download, delete, hide, show and the two marking actions turn the selection
 * into file locations, send them to MoreBottomSheetViewModel, leave selection mode, then log.
 * Share and more instead open a sheet through local state, and MoreSideEffect is finally composed
 * with the same MoreBottomSheetViewModel.
 */
package app.bottomtab

import app.drive.filelist.BottomBarEvent
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import app.compose.CollectionAction
import app.compose.CollectionStatus
import app.compose.MoreBottomSheetViewModel
import app.compose.MoreSideEffect
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.bottomsheet.toActionName
import app.drive.list.ListData
import app.drive.list.toFileLocation
import app.maintab.BottomMenuAction
import app.maintab.FileStartAction
import app.maintab.MainTabViewModel
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType
import com.rennedex.works.drive.ui.file.picker.PickerType
import com.rennedex.works.drive.ui.link.LinkActivity
import app.util.collectSideEffect

/**
 * The three view models default to hiltViewModel scoped to the hosting activity, so every
 * composable in that activity that resolves them this way gets the same instances. The cast throws
 * ClassCastException unless LocalContext is an AppCompatActivity. The screen value is copied into
 * every log action sent from here.
 */
@Composable
fun TabScreenSelectionTask(
    snackbarHostState: SnackbarHostState,
    collectionStatus: CollectionStatus = CollectionStatus(),
    screen: String,
    refreshList: () -> Unit = {},
    moreViewModel: MoreBottomSheetViewModel = hiltViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    selectionViewModel: SelectionViewModel = hiltViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    mainTabViewModel: MainTabViewModel = hiltViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
) {
    // Starts as an empty list until the flow emits. Because the State is read through a delegate,
    // the side-effect lambdas below see the selection current when each event arrives, not the one
    // from when they were created.
    val selectedFiles by selectionViewModel.selectedItemsFlow.collectAsState(emptyList())
    // Only BottomBarActions events are handled here, and every other selection side effect is
    // ignored. The event's action list and enable flag are passed unchanged to MainTabViewModel as
    // EditModeChanged.
    selectionViewModel.sharedSideEffect.collectSideEffect { sE ->
        if(sE is BottomBarEvent.BottomBarActions) {
            mainTabViewModel.onAction(BottomMenuAction.EditModeChanged(sE.actions, sE.enable))
        }
    }
    // Null means no sheet is shown, and SHARE or MORE picks which sheet the when block below
    // composes. Since this is remember and not rememberSaveable, the choice does not survive a
    // configuration change.
    var bottomMenu by remember { mutableStateOf<BottomMenuType?>(null) }

    mainTabViewModel.sharedSideEffect.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is FileStartAction.StartFolderSelect -> {
                // Only PickerType.COPY maps to a copy request, and every other picker type becomes
                // MOVE. The log action below splits the same way into "copy" or "move".
                val actionType = when (sideEffect.type) {
                    PickerType.COPY -> BottomSheetMenuType.COPY
                    else -> BottomSheetMenuType.MOVE
                }
                // As the other multi-item actions, the request is built from the selection before
                // selection mode is switched off.
                moreViewModel.onAction(CollectionAction.MenuClickedMultiple
                    (
                        type = actionType,
                        items = selectedFiles.map { it.let(ListData::toFileLocation) }
                    )
                )
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                // Every log call in this function passes isSelectionMode = true, because all of
                // these actions start from the selection bar.
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(
                    screen = screen,
                    action = if (sideEffect.type == PickerType.COPY) "copy" else "move",
                    isSelectionMode = true
                ))
            }

            FileStartAction.StartDownload -> {
                // Each selected ListData is mapped with toFileLocation. An empty selection is sent
                // as an empty items list without any check.
                moreViewModel.onAction(CollectionAction.MenuClickedMultiple
                    (
                        type = BottomSheetMenuType.DOWNLOAD,
                        items = selectedFiles.map { it.let(ListData::toFileLocation) }
                    )
                )
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = "download", isSelectionMode = true))
            }

            FileStartAction.StartShare -> {
                // Share and more send no request and keep selection mode on. They only set
                // bottomMenu, so the sheet appears on the next recomposition with the selection
                // still available to it.
                bottomMenu = BottomMenuType.SHARE
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = "share", isSelectionMode = true))
            }

            FileStartAction.StartDelete -> {
                moreViewModel.onAction(CollectionAction.MenuClickedMultiple
                    (
                        type = BottomSheetMenuType.DELETE,
                        items = selectedFiles.map { it.let(ListData::toFileLocation) }
                    )
                )
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = "delete", isSelectionMode = true))
            }

            FileStartAction.StartMore -> {
                bottomMenu = BottomMenuType.MORE
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = "more", isSelectionMode = true))
            }

            FileStartAction.StartHide -> {
                // Hide and show follow the same build, exit and log order as delete. Their log
                // names ("msgfolder_off", "msgfolder_on") do not match the menu type names.
                moreViewModel.onAction(CollectionAction.MenuClickedMultiple
                    (
                        type = BottomSheetMenuType.SOLREZA_HIDE,
                        items = selectedFiles.map { it.let(ListData::toFileLocation) }
                    )
                )
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = "msgfolder_off", isSelectionMode = true))
            }

            FileStartAction.StartShow -> {
                moreViewModel.onAction(CollectionAction.MenuClickedMultiple
                    (
                        type = BottomSheetMenuType.SOLREZA_SHOW,
                        items = selectedFiles.map { it.let(ListData::toFileLocation) }
                    )
                )
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = "msgfolder_on", isSelectionMode = true))
            }

            FileStartAction.StartImportant -> {
                moreViewModel.onAction(CollectionAction.MenuClickedMultiple
                    (
                        type = BottomSheetMenuType.IMPORTANT,
                        items = selectedFiles.map { it.let(ListData::toFileLocation) }
                    )
                )
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = "mark", isSelectionMode = true))
            }

            FileStartAction.StartUnimportant -> {
                moreViewModel.onAction(CollectionAction.MenuClickedMultiple
                    (
                        type = BottomSheetMenuType.UNIMPORTANT,
                        items = selectedFiles.map { it.let(ListData::toFileLocation) }
                    )
                )
                selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = "unmark", isSelectionMode = true))
            }

            else -> Unit
        }
    }

    // The delegated state is copied into a local so the when below branches on a single read of
    // it.
    val type = bottomMenu
    when (type) {
        BottomMenuType.SHARE -> {
            // Close the share sheet once the selection no longer offers sharing
            LaunchedEffect(selectedFiles) {
                // The effect is keyed on selectedFiles, so it runs again each time the selection
                // list changes. It asks SelectionViewModel whether SHARE is still among the
                // available bottom menus.
                if (!selectionViewModel.containsBottomMenu(BottomMenuType.SHARE)) {
                    bottomMenu = null
                }
            }
            val context = LocalContext.current
            // The sheet receives the whole selection. The folder share, share management and link
            // options act only on its first item, while sharing to another app uses every item.
            ShareBottomSheet (
                files = selectedFiles,
                onMenuClick = { menu ->
                    menu.toActionName?.let {
                        // Menus whose toActionName is null are not logged. For the rest, logging
                        // happens before the menu's own action runs.
                        moreViewModel.onAction(CollectionAction.MenuClickedForLog(screen = screen, action = it, isSelectionMode = true))
                    }
                    when (menu) {
                        BottomSheetMenuType.SHARE_MY_FOLDER -> {
                            moreViewModel.onAction(CollectionAction.CheckSubFoldersToShare(selectedFiles.first()))
                        }
                        BottomSheetMenuType.SHARE_MY_FOLDER_MANAGE -> {
                            moreViewModel.onAction(CollectionAction.StartManageMyShareActivity(
                                selectedFiles.first().id,
                                selectedFiles.first().resourceLocation,
                                selectedFiles.first().fileName,
                                false
                            ))
                        }
                        // Both link options open the same LinkActivity for the first selected
                        // file. It is started from the composition's context, which is the same
                        // activity the view models are scoped to.
                        BottomSheetMenuType.SHARE_LINK, BottomSheetMenuType.SHARE_LINK_MANAGE -> {
                            context.startActivity(LinkActivity.createIntent(
                                context,
                                selectedFiles.first()
                            ))
                        }
                        BottomSheetMenuType.SHARE_TO_OTHER_APP -> {
                            // Unlike the other share options, this one sends every selected item
                            // as a single multi-item request.
                            moreViewModel.onAction(CollectionAction.MenuClickedMultiple(
                                type = BottomSheetMenuType.SHARE_TO_OTHER_APP,
                                items = selectedFiles.map { it.let(ListData::toFileLocation) }
                            ))
                        }
                        else -> Unit
                    }
                },
                onDismissRequest = { isSelectionFinished ->
                    bottomMenu = null
                    if (isSelectionFinished) {
                        // Dismissal always closes the sheet, but selection mode ends only when the
                        // sheet reports the selection as finished. Otherwise the selection stays
                        // for another bar action.
                        selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                    }
                }
            )
        }
        BottomMenuType.MORE -> {
            // The sheet gets moreViewModel directly along with collectionStatus. Dismissal follows
            // the same rule as the share sheet: close always, and end selection only when
            // finished.
            MoreBottomSheet (
                files = selectedFiles,
                collectionStatus = collectionStatus,
                onDismissRequest = { isSelectionFinished ->
                    bottomMenu = null
                    if (isSelectionFinished) {
                        selectionViewModel.onAction(SelectionEvent.SelectionModeChange(false))
                    }
                },
                screen = screen,
                viewModel = moreViewModel
            )
        }
        else -> Unit
    }

    // Composed on every recomposition, whether or not a sheet is open. It receives the same
    // moreViewModel, snackbar host, screen name and refreshList callback.
    MoreSideEffect(snackbarHostState, screen, refreshList, moreBottomSheetViewModel = moreViewModel)
}
