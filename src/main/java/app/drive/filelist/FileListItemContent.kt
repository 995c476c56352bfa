/*
 * Renders one already loaded ListData as a FileListItem row, filling its headline trailing,
 * supporting and trailing slots with FileListItemsPrimaryContent, FileListItemsSecondaryContent
 * and FileListItemsTrailingContent built for the same item. Row clicks and long clicks are turned
 * into remembered callbacks that hand the whole item back to the caller, and the search keyword is
 * passed through for highlighting.
 */
package app.drive.filelist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.drive.list.ListData
import com.rennedex.works.drive.ui.file.list.TrailingType

class FileListItemContent(
    private val item: ListData,
    private val trailingType: TrailingType,
    private val selectedIds: Set<String>?,
    private val onSelect: (ListData) -> Unit,
    private val onOptionalSelect: ((ListData) -> Unit)?,
    private val leadingContent: (@Composable (ListData) -> Unit)?,
    private val secondaryContent: (@Composable (ListData) -> Unit)?,
    private val onActionClick: ((ListData) -> Unit)?,
    private val highlightKeyword: String? = null,
) {
    @Composable
    fun itemContent() {
        // Keyed on onSelect and item, so the lambda is rebuilt only when either changes; the
        // String the row passes in is ignored and the captured item is used.
        val onSelectApp: (String) -> Unit = remember(onSelect, item) {
            { onSelect(item) }
        }
        // With a null onOptionalSelect the long click still exists but does nothing.
        val onSelectOptional: (String) -> Unit = remember(onOptionalSelect, item) {
            { onOptionalSelect?.invoke(item) }
        }
        // Elvis binds tighter than &&, so isSelected is true only for CHECKABLE rows whose id is
        // in selectedIds; a null set gives false.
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
            highlightKeyword = highlightKeyword,
            onItemClick = onSelectApp,
            onItemLongClick = onSelectOptional,
        )
    }
}
