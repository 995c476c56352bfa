/*
 * Renders the row at a given index of a paged list, showing a shimmer placeholder while that
 * position has not loaded yet. Loaded rows are built the same way as in FileListItemContent, with
 * remembered click and long-click callbacks that pass the item back and slot contents built per
 * item. Unlike that class, no highlight keyword is passed to the row.
 */
package app.drive.filelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import app.drive.list.ListData
import com.rennedex.works.drive.ui.file.list.TrailingType

class FileListItemsContent(
    private val items: LazyPagingItems<ListData>,
    private val trailingType: TrailingType,
    private val selectedIds: Set<String>?,
    private val onSelect: (ListData) -> Unit,
    private val onOptionalSelect: ((ListData) -> Unit)?,
    private val leadingContent: (@Composable (ListData) -> Unit)?,
    private val secondaryContent: (@Composable (ListData) -> Unit)?,
    private val onActionClick: ((ListData) -> Unit)?
) {
    /**
     * Extension on LazyItemScope so it can be called from inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.itemAt(index: Int) {
        // Reading by index through LazyPagingItems also tells the pager which position is being
        // shown, which can start loading nearby pages.
        val item = items[index]
        // Null means the page holding this index is not loaded yet; returning early keeps the
        // callbacks and row below from running on a missing item.
        if (item == null) {
            ShimmerListItem()
            return
        }
        // Keyed on onSelect and item, so a new lambda is made only when either changes; the String
        // argument is ignored.
        val onSelectApp: (String) -> Unit = remember(onSelect, item) {
            { onSelect(item) }
        }
        val onSelectOptional: (String) -> Unit = remember(onOptionalSelect, item) {
            { onOptionalSelect?.invoke(item) }
        }
        // isSelected is true only for CHECKABLE rows whose id is in selectedIds, and false when
        // the set is null.
        FileListItem(
            id = item.id,
            headlineText = item.fileName,
            fileIcon = item.getIdentityHash(),
            isShared = item.isMyDriveShared,
            isLocked = item.isReadOnlyFolder(),
            isDisabled = item.hasMalware(),
            headlineTrailingContent = { FileListItemsPrimaryContent(leadingContent, item).content() },
            supportingContent = { FileListItemsSecondaryContent(secondaryContent, item).content() },
            trailingContent = {
                FileListItemsTrailingContent(
                    trailingType = trailingType,
                    item = item,
                    selectedIds = selectedIds,
                    onActionClick = onActionClick
                ).trailingContent()
            },
            isSelected = trailingType == TrailingType.CHECKABLE && selectedIds?.contains(item.id) ?: false,
            onItemClick = onSelectApp,
            onItemLongClick = onSelectOptional,
        )
    }
}
