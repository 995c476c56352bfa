/*
 * Draws one row of a paged member list as an AdminItem whose click hands that member's memberId to
 * onSelect.
 */
package app.member.manage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.database.model.MemberEntity

internal class AdminMemberRow(
    private val members: LazyPagingItems<MemberEntity>,
    private val onSelect: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.drawContent(index: Int) {
        // Reading the index may trigger a page load, and a null placeholder draws nothing.
        members[index]?.let {
            AdminItem(
                entity = it,
                onClick = {
                    onSelect.invoke(it.memberId)
                },
            )
        }
    }
}
