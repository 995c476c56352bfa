package app.drive.filelist

import androidx.compose.runtime.Composable
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.ui.file.list.TrailingType

class JoinedTrailingSlot(
    private val trailingType: TrailingType,
    private val item: ListData,
    private val selectedIds: Set<String>?,
    private val onAction: ((ListData) -> Unit)?
) {
    @Composable
    fun drawTrailing() {
        // ARROW shows an arrow for every item, including "solreza_root" and items without
        // permission.
        if (trailingType == TrailingType.ARROW) {
            ArrowTrailingContent()
        } else {
            // "solreza_root" never gets a trailing control, whatever its permission.
            if (item.id == "solreza_root") {
                // Skip
            } else if (item.permissionType != PermissionType.NONE) {
                MoreSelectableTrailingContent(
                    isSelectable = (trailingType == TrailingType.CHECKABLE),
                    enabled = !item.hasMalware(),
                    isSelected = (selectedIds?.contains(item.id) == true),
                    onMoreClick = { onAction?.invoke(item) }
                )
            }
        }
    }
}
