/*
 * Renders one row of a paged list. A shimmer placeholder stands in while the row's data has not
 * loaded; otherwise the row is a FileListItem with a thumbnail URL, size, selection and disabled
 * state. The trailing control is chosen in trailingContent, which draws nothing when trailingType
 * is null. extraText is passed as the keyword to highlight.
 */
package app.drive.filelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import com.rennedex.works.drive.ui.file.list.TrailingType

class FolderItemContent(
    private val items: LazyPagingItems<ListData>,
    private val trailingType: TrailingType?,
    private val selectedIds: Set<String>?,
    private val checkPermissions: Boolean,
    private val extraText: String,
    private val onItemClick: (ListData) -> Unit,
    private val onItemSelect: ((ListData) -> Unit)?,
    private val leading: (@Composable (ListData) -> Unit)?,
    private val secondary: (@Composable (ListData) -> Unit)?,
    private val onTrailingAction: ((ListData) -> Unit)?,
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // LazyPagingItems returns null for a position whose page has not arrived yet, and reading
        // it can trigger that page's load.
        val item = items[index]

        if(item == null) {
            ShimmerListItem()
        } else {
            // This is true only in CHECKABLE mode with the id present; a null selectedIds counts
            // as empty.
            val isSelected = (trailingType == TrailingType.CHECKABLE) && (selectedIds?.contains(item.id) == true)
            // A thumbnail URL is built only when hasThumbnail is exactly true; a null or false
            // flag gives null.
            val thumbnailUrl =
                if (item.hasThumbnail == true) {
                    ThumbnailUtils.getThumbnailUrl(item.downloadUrl)
                } else {
                    null
                }

            // fileSize is shown through toString. The row is disabled for malware, or, when
            // checkPermissions is set, for permission NONE; for example, checkPermissions false
            // with NONE stays enabled.
            FileListItem(
                id = item.id,
                headlineText = item.fileName,
                bottomContent = null,
                supportingText = thumbnailUrl,
                trailingText = item.fileSize.toString(),
                fileIcon = item.getIdentityHash(),
                isShared = item.isMyDriveShared,
                isLocked = item.isReadOnlyFolder(),
                headlineTrailingContent = {
                    leading?.invoke(item)
                },
                supportingContent = {
                    secondary?.invoke(item)
                },
                trailingContent = {
                    trailingContent(item)
                },
                isSelected = isSelected,
                isDisabled = item.hasMalware() || (checkPermissions && (item.permissionType == PermissionType.NONE)),
                highlightKeyword = extraText,
                onItemClick = { onItemClick(item) },
                onItemLongClick = { onItemSelect?.invoke(item) }
            )
        }
    }

    @Composable
    private fun trailingContent(item: ListData) {
        // A null trailingType leaves the trailing slot empty; past this check, the when sees a
        // non-null value.
        if(trailingType != null) {
            when (trailingType) {
                TrailingType.ARROW -> ArrowTrailingContent()
                else -> {
                    // An item with NONE permission gets no more/select control.
                    if (item.permissionType != PermissionType.NONE) {
                        MoreSelectableTrailingContent(
                            isSelectable = trailingType == TrailingType.CHECKABLE,
                            enabled = !item.hasMalware(),
                            isSelected = (selectedIds?.contains(item.id) == true),
                            onMoreClick = { onTrailingAction?.invoke(item) }
                        )
                    }
                }
            }
        }
    }
}
