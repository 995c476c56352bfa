/*
 * Draws one row of a paged member list as a MemberItem with no click handling, and rows whose page
 * is not yet loaded draw nothing.
 */
package app.member.manage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.database.model.MemberEntity
import member.MemberItem

internal class MemberListRowPlain(
    private val members: LazyPagingItems<MemberEntity>,
) {
    @Composable
    fun LazyItemScope.drawRow(index: Int) {
        members[index]?.let {
            MemberItem(it)
        }
    }
}
