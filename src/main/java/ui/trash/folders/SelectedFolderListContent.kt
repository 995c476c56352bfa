/*
 * Draws the body of the trash folders list, choosing one of three states from the paging items.
 * With nothing loaded and no refresh running it shows a header and an empty page. While the first
 * page loads it shows a list or grid shimmer; otherwise it shows the list or grid itself. For the
 * list it caches three callbacks in the composition (long press, check change and selectability)
 * and passes them to dragSelect. The resulting modifier goes to TrashList or TrashGridList,
 * depending on the view type. Check state lives in TrashFoldersViewModel and edit mode in
 * TrashEditViewModel.
 */
package ui.trash.folders

import F.I_2
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.O0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.drive.list2.dragSelect
import app.inject.LogHolder
import app.trash.TrashEditViewModel
import app.trash.TrashTab
import app.ui.common.ToastHelper
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.trash.CheckedState
import emptypage.FullScreenEmptyPage
import filelist.FileGridLoadingShimmer
import filelist.FileListLoadingShimmer
import org.orbitmvi.orbit.compose.collectAsState

/**
 * Content of the pull-to-refresh box: empty page, loading shimmer or the trash folder list.
 */
internal class SelectedFolderListContent(
    private val listState: LazyPagingItems<TrashFile>,
    private val showFilter: Boolean,
    private val editViewModel: TrashEditViewModel,
    private val foldersViewModel: TrashFoldersViewModel,
    private val itemsState: I_2,
    private val screen: TrashFoldersScreen,
    private val header: O0_2,
) : (BoxScope, Composer, Int) -> Unit {

    /**
     * The State passed in is the observed edit mode, so this reads whether edit mode is on, not
     * whether an item is checked.
     */
    private fun readChecked(checked: State<Boolean>): Boolean = checked.value

    /**
     * Long press: outside edit mode enters it with the item checked (or shows a toast for an
     * item that cannot be selected); in edit mode toggles the item.
     */
    private fun toggleItemSelection(
        foldersViewModel: TrashFoldersViewModel,
        screen: TrashFoldersScreen,
        editViewModel: TrashEditViewModel,
        checked: State<Boolean>,
        item: TrashFile,
    ): Boolean {
        // Read when the long press happens, from the State captured by the remembered lambda, so
        // the press sees the current edit mode even if the lambda was built earlier.
        val isChecked = readChecked(checked)
        return if (!isChecked) {
            // A true result from the view model's isSelectable blocks selection: the toast is
            // shown, edit mode stays off, and true is still returned.
            if (foldersViewModel.isSelectable(item.deleteUserId)) {
                ToastHelper.showResource(R.string.drive_cannot_select_toast)
                true
            } else {
                val enabled = TrashFoldersScreen.screenNameOf(screen)
                // Logs a long_press/edit event under the screen's name before edit mode is
                // switched on.
                LogHolder.createTracker(
                    enabled, "long_press", "edit",
                )
                editViewModel.editMode.value = true
                editViewModel.checkedState.value = CheckedState.PARTLY_CHECKED
                foldersViewModel.setCheckedItem(item, true)
                true
            }
        } else {
            // In edit mode the item's check is flipped and the new value returned; for example, an
            // item that was checked yields false.
            val newChecked = !foldersViewModel.isCheckedItem(item)
            foldersViewModel.setCheckedItem(item, newChecked)
            newChecked
        }
    }

    private fun setItemChecked(
        foldersViewModel: TrashFoldersViewModel,
        item: TrashFile,
        checked: Boolean,
    ) {
        foldersViewModel.setCheckedItem(item, checked)
    }

    /**
     * Negates the view model's isSelectable, so items that get the cannot-select toast on long
     * press are also refused by drag selection.
     */
    private fun isSelectable(foldersViewModel: TrashFoldersViewModel, item: TrashFile): Boolean =
        !foldersViewModel.isSelectable(item.deleteUserId)

    override fun invoke(p1: BoxScope, p2: Composer, p3: Int): Unit = renderTrashFolderList(p1, p2, p3)

    fun renderTrashFolderList(boxScope: BoxScope, composer: Composer, i: Int) {
        // Skips when the masked change flags equal 16 and the composer allows skipping, keeping
        // the previous output.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    346763463, i, -1,
                    "com.rennedex.works.drive.ui.trash.folders.TrashFoldersScreen.SelectedFolderList.<anonymous> (TrashFoldersScreen.kt:190)"
                )
            }
            // Empty means no items and a combined refresh that is not Loading. For example,
            // itemCount 0 with refresh NotLoading shows the empty page, while itemCount 0 with
            // refresh Loading moves on to the next checks.
            val isEmptyItems =
                this.listState.itemCount == 0 && this.listState.loadState.refresh != LoadState.Loading
            // The emptiness is published only when showFilter is set, as a Pair of the Folders tab
            // and the flag, to the edit view model's showEmpty.
            if (showFilter) {
                this.editViewModel.showEmpty.value = Pair(TrashTab.Folders, isEmptyItems)
            }
            if (isEmptyItems) {
                composer.startReplaceableGroup(1546032952)
                Column {
                    TrashFoldersScreen.invokeHeaderView(
                        this@SelectedFolderListContent.screen,
                        Modifier.padding(start = 18.dp, top = 10.dp, end = 18.dp),
                        true, null, null, composer, 54, 12,
                    )
                    FullScreenEmptyPage(
                        EmptyPageType.EMPTY_TRASH_FOLDERS_LIST,
                        0,
                        0,
                        0,
                        TrashFoldersComposableSingletons.emptyPageContent,
                        composer,
                        24582,
                        14,
                    )
                }
                composer.endReplaceableGroup()
            } else if (this.listState.itemCount == 0 &&
                this.listState.loadState.source.refresh == LoadState.Loading &&
                !this.listState.loadState.append.endOfPaginationReached
            ) {
                // Reached only with no items, a Loading source refresh and an append end not yet
                // reached. This branch checks source.refresh, while the empty test above checks
                // the combined refresh.
                composer.startReplaceableGroup(1546467851)
                Column {
                    TrashFoldersScreen.invokeHeaderView(
                        this@SelectedFolderListContent.screen,
                        Modifier.padding(start = 18.dp, top = 10.dp, end = 18.dp),
                        true, null, null, composer, 54, 12,
                    )
                    val viewState = this@SelectedFolderListContent.foldersViewModel.collectAsState(null, composer, 0, 1)
                    when (viewState.value.viewType) {
                        ViewType.LIST -> {
                            composer.startReplaceableGroup(274900249)
                            FileListLoadingShimmer(composer, 0)
                            composer.endReplaceableGroup()
                        }
                        ViewType.GRID -> {
                            composer.startReplaceableGroup(274902041)
                            FileGridLoadingShimmer(composer, 0)
                            composer.endReplaceableGroup()
                        }
                        else -> {
                            // A view type other than LIST or GRID throws
                            // NoWhenBranchMatchedException, in both the shimmer state and the list
                            // state.
                            composer.startReplaceableGroup(274898188)
                            composer.endReplaceableGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                }
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1546961495)
                // The remaining case with no items: refresh is Loading but the source refresh is
                // not, or append has reached its end. Nothing is drawn, and the open group and
                // trace section are closed before returning so starts and ends stay matched.
                if (this.listState.itemCount == 0) {
                    composer.endReplaceableGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    return
                }
                val viewState2 = this.foldersViewModel.collectAsState(null, composer, 0, 1)
                // Edit mode is observed from LiveData with false as its initial value; the
                // long-press callback captures the State object itself.
                val checked = this.editViewModel.editMode.observeAsState(false, composer, 48)

                composer.startReplaceableGroup(-642821069)
                // The long-press callback is rebuilt when the edit mode State, either view model
                // or the screen changes; otherwise the cached one is reused.
                val p3Changed = composer.changed(checked) or
                    composer.changedInstance(this.foldersViewModel) or
                    composer.changed(this.screen) or
                    composer.changedInstance(this.editViewModel)
                val foldersViewModel = this.foldersViewModel
                val screen = this.screen
                val editViewModel = this.editViewModel
                var rememberedY = composer.rememberedValue()
                if (p3Changed || rememberedY == Composer.Empty) {
                    rememberedY =
                        { file: TrashFile ->
                            toggleItemSelection(foldersViewModel, screen, editViewModel, checked, file)
                        }
                    composer.updateRememberedValue(rememberedY)
                }
                val onLongPress = rememberedY as (TrashFile) -> Boolean
                composer.endReplaceableGroup()

                composer.startReplaceableGroup(-642788990)
                // Check changes need only the folders view model, so this callback is rebuilt only
                // when that instance changes.
                val checkChanged = composer.changedInstance(this.foldersViewModel)
                val foldersViewModel2 = this.foldersViewModel
                var rememberedCheck = composer.rememberedValue()
                if (checkChanged || rememberedCheck == Composer.Empty) {
                    rememberedCheck = { file: TrashFile, f: Boolean ->
                        setItemChecked(
                            foldersViewModel2,
                            file,
                            f
                        )
                    }
                    composer.updateRememberedValue(rememberedCheck)
                }
                val onCheckedChange = rememberedCheck as (TrashFile, Boolean) -> Unit
                composer.endReplaceableGroup()

                composer.startReplaceableGroup(-642783052)
                val selectableChanged = composer.changedInstance(this.foldersViewModel)
                val foldersViewModel3 = this.foldersViewModel
                var rememberedSelectable = composer.rememberedValue()
                if (selectableChanged || rememberedSelectable == Composer.Empty) {
                    rememberedSelectable = { file: TrashFile ->
                        isSelectable(foldersViewModel3, file)
                    }
                    composer.updateRememberedValue(rememberedSelectable)
                }
                val isItemSelectable = rememberedSelectable as (TrashFile) -> Boolean
                composer.endReplaceableGroup()

                val pagingItemsStable = LazyPagingItems.`$stable`
                // dragSelect receives the items state, the paging items and the three callbacks.
                // The modifier it returns is passed to whichever list is drawn below.
                val modifier2 = Modifier.dragSelect(
                    this.itemsState, this.listState, onLongPress, onCheckedChange, null,
                    1, isItemSelectable, composer, pagingItemsStable shl 6 or 0x180006, 32
                )
                // The view type is read from the folders view model's state: LIST draws TrashList
                // and GRID draws TrashGridList, both with the same header, paging items and
                // modifier.
                when (viewState2.value.viewType) {
                    ViewType.LIST -> {
                        composer.startReplaceableGroup(-642776364)
                        TrashFoldersScreen.TrashList(
                            this.screen, this.header, this.listState,
                            modifier2, this.itemsState, null, null, composer, pagingItemsStable shl 3, 0x30,
                        )
                        composer.endReplaceableGroup()
                    }
                    ViewType.GRID -> {
                        composer.startReplaceableGroup(-642766664)
                        TrashFoldersScreen.TrashGridList(
                            this.screen, this.header, this.listState,
                            modifier2, this.itemsState, null, null, composer, pagingItemsStable shl 3, 0x30,
                        )
                        composer.endReplaceableGroup()
                    }
                    else -> {
                        composer.startReplaceableGroup(-642778054)
                        composer.endReplaceableGroup()
                        throw NoWhenBranchMatchedException()
                    }
                }
                // Closes the group opened for the list state; the early return above closes that
                // group itself.
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
