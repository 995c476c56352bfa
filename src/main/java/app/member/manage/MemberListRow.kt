/*
 * Draws one row of a paged member list as a MemberItem. A click calls onSelect, copies the
 * member's memberId and permissionType into caller-owned states, and sets the sheet-visible flag
 * to true.
 */
package app.member.manage

import com.rennedex.works.drive.data.model.PermissionType
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.database.model.MemberEntity
import member.MemberItem

internal class MemberListRow(
    private val members: LazyPagingItems<MemberEntity>,
    private val onSelect: () -> Unit,
    private val stringState: MutableState<String>,
    private val permissionState: MutableState<PermissionType?>,
    private val sheetVisibleState: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.drawContent(index: Int) {
        // Reading the index may trigger a page load, and a null placeholder for a page not yet
        // loaded draws nothing and cannot be clicked.
        members[index]?.let {
            MemberItem(
                member = it,
                onClick = {
                    onSelect()
                    stringState.value = it.memberId
                    permissionState.value = it.permissionType
                    sheetVisibleState.value = true
                },
            )
        }
    }
}
