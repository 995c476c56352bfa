/*
 * Renders one row of a fully loaded ListData list as a FileListItem, working out its selection,
 * disabled state and trailing control. Inside a LazyItemScope, the caller passes a row index. The
 * item is read from items, and the leading and secondary slots and the click callbacks are passed
 * on with that item bound.
 */
package app.drive.filelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.ui.file.list.TrailingType

class FileItemContent(
    private val items: List<ListData>,
    private val trailingType: TrailingType,
    private val selectedIds: Set<String>?,
    private val onItemClick: (ListData) -> Unit,
    private val onItemSelect: ((ListData) -> Unit)?,
    private val leading: (@Composable (ListData) -> Unit)?,
    private val secondary: (@Composable (ListData) -> Unit)?,
    private val onTrailingAction: ((ListData) -> Unit)?
) {

    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        // A row is selected only in CHECKABLE mode with its id in selectedIds, and a null set
        // selects nothing; for example, ARROW mode with the id in the set gives false.
        val isSelected = (trailingType == TrailingType.CHECKABLE) && (selectedIds?.contains(item.id) == true)

        FileListItem(
            item.id,
            item.fileName,
            Modifier,
            null,
            null,
            item.getIdentityHash(),
            item.isMyDriveShared,
            item.isReadOnlyFolder(),
            { leading?.invoke(item) },
            { secondary?.invoke(item) },
            {
                when (trailingType) {
                    TrailingType.ARROW -> ArrowTrailingContent()
                    else -> {
                        // In non-ARROW modes, an item whose permission is NONE gets no trailing
                        // control at all.
                        if (item.permissionType != PermissionType.NONE) {
                            // The checked state comes straight from selectedIds, while
                            // isSelectable limits checking to CHECKABLE mode; malware items get a
                            // disabled control.
                            MoreSelectableTrailingContent(
                                isSelectable = trailingType == TrailingType.CHECKABLE,
                                enabled = !item.hasMalware(),
                                isSelected = selectedIds?.contains(item.id) ?: false,
                                onMoreClick = { onTrailingAction?.invoke(item) }
                            )
                        }
                    }
                }
            },
            isSelected = isSelected,
            isDisabled = item.hasMalware(),
            onItemClick = { onItemClick(item) },
            onItemLongClick = { onItemSelect?.invoke(item) }
        )
    }
}
