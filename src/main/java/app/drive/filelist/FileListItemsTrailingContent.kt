/*
 * Chooses the row's trailing control from trailingType: ARROW always shows an arrow. Every other
 * type shows a more/select control, but only when the item's permission type is not NONE;
 * otherwise the slot stays empty.
 */
package app.drive.filelist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.ui.file.list.TrailingType

class FileListItemsTrailingContent(
    private val trailingType: TrailingType,
    private val item: ListData,
    private val selectedIds: Set<String>?,
    private val onActionClick: ((ListData) -> Unit)?
) {
    @Composable
    fun trailingContent() {
        when (trailingType) {
            TrailingType.ARROW -> {
                ArrowTrailingContent()
            }
            else -> {
                if (item.permissionType != PermissionType.NONE) {
                    // The checkbox appears only for CHECKABLE; items with malware get a disabled
                    // control.
                    MoreSelectableTrailingContent(
                        isSelectable = trailingType == TrailingType.CHECKABLE,
                        enabled = !item.hasMalware(),
                        isSelected = selectedIds?.contains(item.id) ?: false,
                        onMoreClick = remember(onActionClick, item) { { onActionClick?.invoke(item) } }
                    )
                }
            }
        }
    }
}
