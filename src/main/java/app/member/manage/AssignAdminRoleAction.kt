/*
 * Seeds the editing list with the admin member, but only when the list is new and of type
 * MY_DRIVE_MEMBER. Any other combination returns without doing anything.
 */
package app.member.manage

import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import com.rennedex.works.drive.ui.share.manage.syvato.getAdminMember
import kotlinx.coroutines.flow.first

internal class AssignAdminRoleAction(
    private val viewModel: ManageMemberViewModel
) {

    suspend fun stage() {
        if (!viewModel.isNew || viewModel.type != MemberType.MY_DRIVE_MEMBER) return

        // first() suspends until the flow emits once, and that single member is wrapped in a list
        // for insertion.
        viewModel.userDataRepository.getAdminMember(viewModel.dependencyId, Role.ADMIN).first()
                .also { viewModel.inMemoryMemberRepository.insertEditingMembers(listOf(it)) }
    }
}
