package app.member.manage

import androidx.paging.PagingData
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private class SolrezaDriveMembersFlatMap(
    private val vm: ManageMemberViewModel,
) : suspend (FlowCollector<PagingData<MemberEntity>>, String?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PagingData<MemberEntity>>, value: String?) {
        // With an id, admins are paged from the member repository under the solreza drive parent
        // type; a null id falls back to in-memory admins.
        val flow = value?.let {
            vm.memberRepository.getMemberPagingDataByRole(
                it,
                resourceLocation = vm.resourceLocation,
                memberType = ParentPermissionType.SOLREZA_DRIVE,
                role = Role.ADMIN
            )
        } ?: vm.inMemoryMemberRepository.pagedEditingMembers(role = Role.ADMIN)
        collector.emitAll(flow)
    }
}
