/*
 * Builds the trash screen's pieces: a per-item action sheet, the edit-mode bottom bar bridge, the
 * sort selector, confirm dialogs, and the delete and restore task runners that report by toast or
 * snackbar. Control flows through MutableState flags: a menu tap or a MainTabViewModel side effect
 * sets a flag, and the flag keeps a dialog or a DeleteFileTask/RestoreFileTask composed. That
 * task's callbacks clear the flag, turn off TrashEditViewModel.isEditMode, refresh the
 * LazyPagingItems and call the caller's completion lambda. TrashTaskViewModel's showProgress and
 * duplicateOnRestore are shared with the progress and duplicate-dialog composables. Each flag must
 * be cleared in a callback, or its task or dialog stays in composition.
 */
package app.trash

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import app.bottomsheet.CommonBottomSheet
import app.bottomsheet.CommonBottomSheetMenuItem
import app.bottomsheet.CommonBottomSheetTitle
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType
import com.rennedex.works.drive.ui.file.task.FileTaskFailActivity
import com.rennedex.works.drive.ui.file.task.FileTaskType
import com.rennedex.works.drive.ui.trash.TrashOrderByType
import ui.dialog.CommonDialog
import dialog.DialogButtons
import filetask.DeleteFileTask
import filetask.RestoreFileTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.drive.filelist.SupportingContent
import app.inject.LogHolder
import app.maintab.BottomMenuAction
import app.maintab.FileStartAction
import app.maintab.MainTabViewModel
import link.screen.LinkProgress
import theme.DriveTheme
import app.ui.common.ToastHelper
import app.util.collectSideEffect
import app.util.formatDateShort
import app.util.parseDriveDate

/**
 * Trash ViewComponents
 */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallTrashTaskBottomSheet(
    onDismissRequest: () -> Unit,
    snackbarHostState: SnackbarHostState,
    item: TrashFile,
    trashItems: LazyPagingItems<TrashFile>,
    scope: CoroutineScope,
    screen: String,
    category: String
) {
    // Both flags are remembered per sheet instance, so they survive recomposition and are
    // discarded when the caller stops composing the sheet.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showRestore = remember { mutableStateOf(false) }
    CommonBottomSheet(
        onDismissRequest = onDismissRequest,
        header = {
            CommonBottomSheetTitle(title = item.fileName, subTitleId = item.getFileCategory())
        },
        content = {
            CommonBottomSheetMenuItem(
                onClick = {
                    LogHolder.logEvent(screen, category, "restore")
                    showRestore.value = true
                },
                type = BottomSheetMenuType.TRASH_RESTORE
            )
            CommonBottomSheetMenuItem(
                onClick = {
                    LogHolder.logEvent(screen, category, "pdelete")
                    showDeleteDialog.value = true
                },
                type = BottomSheetMenuType.TRASH_DELETE
            )
        }
    )

    // Its own delete flow resets showDeleteDialog and closes this bottom sheet through
    // onDismissRequest when the task finishes.
    if (showDeleteDialog.value) {
        // Cancel in this dialog clears only showDeleteDialog, so the bottom sheet stays open
        // behind it.
        TrashDeleteDialog(
            trashItems,
            showDeleteDialog,
            scope, snackbarHostState,
            listOf(item),
            onDismissRequest
        )
    }
    // Restore starts straight away, with no confirm dialog, as soon as the flag is set.
    if (showRestore.value) {
        // The dismiss lambda clears showRestore before closing the sheet, so RestoreFileTask
        // leaves composition and is not composed again on the next recomposition.
        RestoreMultiProcess(
            scope = scope,
            snackbarHostState = snackbarHostState,
            checkedItem = listOf(item),
            trashItems = trashItems,
            onDismissRequest = {
                showRestore.value = false
                onDismissRequest()
            }
        )
    }
}

/**
 * Composing this starts DeleteFileTask for checkedItem, so callers keep it composed only while a
 * flag is true and pass that same flag as showDialog. Both outcomes clear the flag, leave edit
 * mode and refresh the list before calling onComplete. Success shows a toast with the deleted
 * count. Failure shows a snackbar whose action opens the failure screen for the failed items.
 */
@Composable
fun DeleteMultiProcess(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    showDialog: MutableState<Boolean>,
    checkedItem: List<TrashFile>,
    trashItems: LazyPagingItems<TrashFile>,
    trashEditViewModel: TrashEditViewModel = viewModel(),
    onComplete: () -> Unit
) {
    val context = LocalContext.current
    DeleteFileTask(
        checkedItem,
        { successInfo ->
            showDialog.value = false
            // Turning edit mode off makes TrashEditBottomView take its else branch, which sends an
            // empty bottom-menu state to the main tab.
            trashEditViewModel.isEditMode.value = false
            // Reloads the paged trash list so the deleted entries no longer appear.
            trashItems.refresh()
            // The success count is passed as a string argument, so deleting 3 items formats the
            // message with "3".
            ToastHelper.showMessage(context.getString(2132018989, successInfo.size.toString()))
            onComplete()
        },
        { failInfoList ->
            showDialog.value = false
            trashItems.refresh()
            trashEditViewModel.isEditMode.value = false
            // The snackbar runs in the caller's scope, so it keeps going after this composable
            // leaves composition once showDialog is cleared.
            TrashShowSnackbar(
                scope,
                snackbarHostState,
                context.getString(2132018990, failInfoList.size.toString()),
                context.getString(2132018830)
            ) {
                // Runs only when the user taps the snackbar's action label.
                context.startActivity(
                    FileTaskFailActivity.createIntent(context, FileTaskType.TRASH_DELETE, failInfoList)
                )
            }
            onComplete()
        }
    )
}

/**
 * Watches duplicateOnRestore and shows a dialog while its flag is true. A null value or a false
 * flag shows nothing.
 */
@Composable
fun DuplicateError(trashTaskViewModel: TrashTaskViewModel = viewModel()) {
    val duplicate = trashTaskViewModel.duplicateOnRestore.observeAsState().value
    // duplicateOnRestore holds a flag and a file. The dialog shows only while the flag is true. Every
    // button and the dismiss write the flag back to false, keeping the file.
    if (duplicate != null && duplicate.first) {
        // Written during composition so that TrashShowProgress drops its LinkProgress while this
        // dialog is up.
        trashTaskViewModel.showProgress.value = false
        // With a null file, nothing is shown and the flag is left unchanged.
        val file = duplicate.second ?: return
        CommonDialog(
            onDismissRequest = {
                trashTaskViewModel.duplicateOnRestore.value = Pair(false, file)
            },
            title = stringResource(2132017841),
            buttons = {
                DialogButtons(
                    negativeButton = {
                        TextButton(onClick = {
                            trashTaskViewModel.duplicateOnRestore.value = Pair(false, file)
                        }) {
                            Text(text = stringResource(android.R.string.cancel))
                        }
                    },
                    positiveButton = {
                        TextButton(onClick = {
                            trashTaskViewModel.duplicateOnRestore.value = Pair(false, file)
                        }) {
                            Text(text = stringResource(android.R.string.ok))
                        }
                    }
                )
            }
        )
    }
}

/**
 * Composing this starts RestoreFileTask for checkedItem. The success and failure lambdas only
 * report and call onComplete. The third lambda closes the flow: it leaves edit mode and refreshes
 * the list. Clearing the caller's flag is left to onDismissRequest.
 */
@Composable
fun RestoreMultiProcess(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    checkedItem: List<TrashFile>,
    trashItems: LazyPagingItems<TrashFile>,
    trashEditViewModel: TrashEditViewModel = viewModel(),
    onComplete: () -> Unit = {},
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    RestoreFileTask(
        checkedItem,
        { successInfo ->
            ToastHelper.showMessage(context.getString(2132018991, successInfo.size.toString()))
            // onComplete defaults to a no-op, and none of the callers in this file override it.
            onComplete()
        },
        { failInfoList ->
            TrashShowSnackbar(
                scope,
                snackbarHostState,
                context.getString(2132017769, failInfoList.size),
                context.getString(2132018830)
            ) {
                // Opens the failure screen in restore mode with the failed items, and only after
                // the snackbar action is tapped.
                context.startActivity(
                    FileTaskFailActivity.createIntent(context, FileTaskType.TRASH_RESTORE, failInfoList)
                )
            }
            onComplete()
        },
        {
            // This call comes first, because callers clear their restore flag here, which removes
            // this task from composition.
            onDismissRequest()
            trashEditViewModel.isEditMode.value = false
            trashItems.refresh()
        }
    )
}

/**
 * Shows the current sort name with a direction arrow. With SortClickType.Toggle, a click emits the
 * same sort field in the opposite direction. With any other type, a click opens a sheet built from
 * ListType.TRASH_FOLDERS.orderTypeList, whose choice is passed to onItemClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectedSort(
    type: SortClickType,
    selectedSort: TrashOrderBy,
    modifier: Modifier,
    isDisabled: Boolean,
    onItemClick: (TrashOrderBy) -> Unit
) {
    // Sheet visibility is local state, so each SelectedSort instance opens its own sheet.
    var showSortSheet by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        // The label is resolved from the sort type's own string resource ID.
        val sortName = stringResource(selectedSort.orderByType.resNameId)
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .clickable(enabled = !isDisabled) {
                    // The toggle type flips the direction in place; other types open the sort sheet
                    if (type == SortClickType.Toggle) {
                        // Example: a NAME-type sort with ASC emits the same type with DESC, and
                        // with DESC it emits ASC.
                        onItemClick(
                            TrashOrderBy(
                                selectedSort.orderByType,
                                if (selectedSort.ascDesc == AscDesc.ASC) AscDesc.DESC else AscDesc.ASC
                            )
                        )
                    } else {
                        // When isDisabled is true, clickable(enabled = false) blocks this branch
                        // and the row is drawn at 0.4 alpha.
                        showSortSheet = true
                    }
                }
                .alpha(if (isDisabled) 0.4f else 1.0f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = sortName,
                fontSize = 13.sp,
                style = DriveTheme.typography.caption
            )
            // The arrow is rotated 180 degrees for ASC and left unrotated for DESC; the sheet
            // below uses the same rule.
            Image(
                painter = painterResource(2131231048),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 3.dp)
                    .rotate(if (selectedSort.ascDesc == AscDesc.ASC) 180.0f else 0.0f)
                    .alpha(if (isDisabled) 0.4f else 1.0f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
            )
        }
    }
    if (showSortSheet) {
        // Remembered inside the if, so it restarts from selectedSort each time the sheet opens and
        // is discarded when the sheet closes.
        var currentSort by remember { mutableStateOf(selectedSort) }
        CommonBottomSheet(
            onDismissRequest = { showSortSheet = false },
            modifier = Modifier.fillMaxWidth(),
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            content = {
                CommonBottomSheetTitle(title = stringResource(2132018906))
                Column {
                    for (menuType in ListType.TRASH_FOLDERS.orderTypeList) {
                        // The menu item and the sort type are different types, so they are matched
                        // by comparing their string resource IDs.
                        val isSelected = currentSort.orderByType.resNameId == menuType.titleId
                        CommonBottomSheetMenuItem(
                            onClick = {
                                // Picking the selected item again flips the direction; a new item starts descending
                                currentSort = if (!isSelected) {
                                    // Finds the TrashOrderByType whose resNameId equals the menu
                                    // item's titleId. If none matches, the fallback is
                                    // DELETE_TIME. Example: with the name item selected, tapping
                                    // it again flips the direction, and tapping any other item
                                    // yields that item's type with DESC.
                                    val orderByType = TrashOrderByType.entries.firstOrNull {
                                        it.resNameId == menuType.titleId
                                    }
                                    TrashOrderBy(orderByType ?: TrashOrderByType.DELETE_TIME, AscDesc.DESC)
                                } else {
                                    TrashOrderBy(
                                        currentSort.orderByType,
                                        if (currentSort.ascDesc == AscDesc.ASC) AscDesc.DESC else AscDesc.ASC
                                    )
                                }
                                showSortSheet = false
                                onItemClick(currentSort)
                                when (menuType) {
                                    // currentSort is assigned before onItemClick is called, so the
                                    // callback receives the new value. Each of the four menu types
                                    // logs its own event, and any other type logs nothing.
                                    BottomSheetMenuType.TRASH_NAME ->
                                        LogHolder.logEvent("List_trash_all", "normal", "sort_name")
                                    BottomSheetMenuType.TRASH_SIZE ->
                                        LogHolder.logEvent("List_trash_all", "normal", "sort_size")
                                    BottomSheetMenuType.TRASH_PATH ->
                                        LogHolder.logEvent("List_trash_all", "normal", "sort_originallocation")
                                    BottomSheetMenuType.TRASH_DELETED_TIME ->
                                        LogHolder.logEvent("List_trash_all", "normal", "sort_deletedate")
                                    else -> {}
                                }
                            },
                            type = menuType,
                            color = if (isSelected) {
                                // The selected entry is tinted with the primary color; every other
                                // entry uses onSurface.
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                            content = {
                                if (isSelected) {
                                    // Only the selected entry shows an arrow, and it follows
                                    // currentSort's direction.
                                    Image(
                                        painter = painterResource(2131231048),
                                        contentDescription = "",
                                        modifier = Modifier.rotate(
                                            if (currentSort.ascDesc == AscDesc.ASC) 180.0f else 0.0f
                                        )
                                    )
                                }
                            }
                        )
                    }
                }
            }
        )
    }
}

/**
 * A two-button confirm dialog. Dismissing it from outside does the same as Cancel, and only OK
 * calls onConfirm.
 */
@Composable
fun ShowTrashDialog(
    title: String,
    desc: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    CommonDialog(
        onDismissRequest = { onCancel() },
        title = title,
        text = desc,
        buttons = {
            DialogButtons(
                negativeButton = {
                    TextButton(onClick = onCancel) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                positiveButton = {
                    TextButton(onClick = onConfirm) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                }
            )
        }
    )
}

/**
 * The confirm-then-delete flow for the single-item bottom sheet. Confirming sets startDelete,
 * which composes DeleteMultiProcess. The confirm dialog itself stays composed while the task runs,
 * until onComplete clears showDialog.
 */
@Composable
private fun TrashDeleteDialog(
    trashItems: LazyPagingItems<TrashFile>,
    showDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    checkedItems: List<TrashFile>,
    onComplete: () -> Unit
) {
    // The early return keeps checkedItems[0] below from throwing on an empty list.
    if (checkedItems.isEmpty()) return
    // Remembered per dialog instance, so each time the dialog opens it starts with no delete in
    // progress.
    val startDelete = remember { mutableStateOf(false) }
    ShowTrashDialog(
        title = stringResource(2132019006, checkedItems[0].fileName),
        desc = stringResource(2132019002),
        onCancel = { showDialog.value = false },
        onConfirm = { startDelete.value = true }
    )
    // DeleteMultiProcess gets startDelete as its own flag, so either outcome clears it. onComplete
    // then clears the outer flag, which removes this whole dialog, and calls the caller's onComplete.
    if (startDelete.value) {
        DeleteMultiProcess(
            scope = scope,
            snackbarHostState = snackbarHostState,
            showDialog = startDelete,
            checkedItem = checkedItems,
            trashItems = trashItems,
            onComplete = {
                showDialog.value = false
                onComplete()
            }
        )
    }
}

/**
 * The edit-mode variant of the delete confirm. It has no empty-list guard, because the title below
 * takes the count form unless there is exactly one item. On completion it only clears showDialog,
 * which removes the dialog and the task.
 */
@Composable
private fun TrashDeleteDialogMulti(
    trashItems: LazyPagingItems<TrashFile>,
    showDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    checkedItems: List<TrashFile>
) {
    val startDelete = remember { mutableStateOf(false) }
    // Example: one checked item gives a title with its file name; four give the count form with 4;
    // an empty list gives the count form with 0.
    val title = if (checkedItems.size == 1) {
        stringResource(2132019006, checkedItems.first().fileName)
    } else {
        stringResource(2132019005, checkedItems.size)
    }
    ShowTrashDialog(
        title = title,
        desc = stringResource(2132019002),
        onCancel = { showDialog.value = false },
        onConfirm = { startDelete.value = true }
    )
    // The same flag hand-off as in TrashDeleteDialog: DeleteMultiProcess clears startDelete, and
    // onComplete clears the outer delete flag.
    if (startDelete.value) {
        DeleteMultiProcess(
            scope = scope,
            snackbarHostState = snackbarHostState,
            showDialog = startDelete,
            checkedItem = checkedItems,
            trashItems = trashItems,
            onComplete = { showDialog.value = false }
        )
    }
}

/**
 * Bridges trash edit mode to the main tab's bottom menu. mainTabViewModel is scoped to the
 * activity, so LocalContext must be an AppCompatActivity or the cast throws. On each composition
 * it pushes the menu state and listens for the start-restore and start-remove side effects,
 * turning them into local flags that compose the restore task or the delete confirm.
 */
@Composable
fun TrashEditBottomView(
    snackbarHostState: SnackbarHostState,
    checkedItems: List<TrashFile>,
    trashItems: LazyPagingItems<TrashFile>,
    trashEditViewModel: TrashEditViewModel = viewModel(),
    mainTabViewModel: MainTabViewModel = viewModel(
        viewModelStoreOwner = LocalContext.current as AppCompatActivity
    ),
    screen: String,
    category: String
) {
    // A null isEditMode is treated the same as false.
    val isEditMode by trashEditViewModel.isEditMode.observeAsState()
    val scope = rememberCoroutineScope()

    if (isEditMode == true) {
        // Example: 0 checked items disables both restore and remove and passes false; 2 checked
        // items enables both and passes true.
        val size = checkedItems.size
        val mapBottomMenuActions = HashMap<BottomMenuType, Boolean>()
        mapBottomMenuActions[BottomMenuType.TRASH_RESTORE] = size > 0
        mapBottomMenuActions[BottomMenuType.TRASH_REMOVE] = size > 0
        // Called during composition, so the menu state is sent again on every recomposition and
        // follows changes to checkedItems.
        mainTabViewModel.onAction(
            BottomMenuAction.EditModeChanged(
                mapBottomMenuActions, size > 0
            )
        )
        // These flags live inside the edit-mode branch, so leaving edit mode drops them along with
        // any pending restore or delete.
        val restore = remember { mutableStateOf(false) }
        val delete = remember { mutableStateOf(false) }

        // Restore runs without confirmation; its dismiss lambda clears restore.value so the task
        // is composed only once.
        if (restore.value) {
            RestoreMultiProcess(
                scope = scope,
                snackbarHostState = snackbarHostState,
                checkedItem = checkedItems,
                trashItems = trashItems,
                onDismissRequest = { restore.value = false }
            )
        }
        // The delete flag is handed to the dialog, which clears it on Cancel or when the task
        // finishes.
        if (delete.value) {
            TrashDeleteDialogMulti(
                trashItems,
                delete,
                scope, snackbarHostState,
                checkedItems
            )
        }

        // Only the two trash start actions are handled here; every other FileStartAction is
        // ignored.
        mainTabViewModel.sharedSideEffect.collectSideEffect { event ->
            when (event) {
                FileStartAction.StartTrashRestore -> {
                    LogHolder.logEvent(screen, category, "restore")
                    restore.value = true
                }
                FileStartAction.StartTrashRemove -> {
                    LogHolder.logEvent(screen, category, "pdelete")
                    delete.value = true
                }
                else -> {}
            }
        }
    } else {
        // Outside edit mode, an empty action map and false are sent, which is the state
        // DeleteMultiProcess and RestoreMultiProcess lead back to.
        mainTabViewModel.onAction(
            BottomMenuAction.EditModeChanged(
                emptyMap(), false
            )
        )
    }
}

/**
 * Shows LinkProgress only while showProgress is exactly true; null and false both show nothing.
 */
@Composable
fun TrashShowProgress(trashTaskViewModel: TrashTaskViewModel = viewModel()) {
    if (trashTaskViewModel.showProgress.observeAsState().value == true) {
        LinkProgress()
    }
}

/**
 * Not a composable, so callbacks can call it. It launches in the given scope, and showSnackbar
 * suspends until the snackbar is dismissed or its action is tapped, with a short display duration.
 */
fun TrashShowSnackbar(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    message: String,
    actionLabel: String,
    action: () -> Unit
) {
    scope.launch {
        val result = snackbarHostState.showSnackbar(
            message = message,
            actionLabel = actionLabel,
            duration = SnackbarDuration.Short,
        )
        // Both possible results are covered. After the suspend returns, dismiss acts on whichever
        // snackbar is current at that moment.
        when (result) {
            SnackbarResult.ActionPerformed -> {
                // The action runs before the dismiss, so a snackbar can be closed without the
                // action running, but the action never runs without a tap.
                action()
                snackbarHostState.currentSnackbarData?.dismiss()
            }

            SnackbarResult.Dismissed -> {
                snackbarHostState.currentSnackbarData?.dismiss()
            }
        }
    }
}

/**
 * Emits one supporting line: the label string, the deletion time parsed and short-formatted, a
 * middle dot, then deleteUser as it is stored on the item.
 */
@Composable
fun getSupportingTrashContent(item: TrashFile) {
    SupportingContent(
        "${stringResource(2132018234)} ${
            item.deletedTime.parseDriveDate().formatDateShort()
        } \u00b7 ${item.deleteUser}"
    )
}
