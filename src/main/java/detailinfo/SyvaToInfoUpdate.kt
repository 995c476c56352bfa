/*
 * Builds the detail screen's sharing state from a SyvaTo record and its member list in one
 * reduction. Only members kept by filterAdminMembers feed the share master, count, profile image
 * and membership check.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

import app.userdata.useLink

import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.common.api.model.SyvaTo
import com.rennedex.works.drive.common.api.model.filterAdminMembers
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.Role

suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.SyvaToInfoUpdate(
    viewModel: DetailInfoViewModel,
    response: List<Member>,
    syvaTo: SyvaTo
) {
    // Links are shown only when the record allows them, the share-drive setting allows them, and
    // the file is a folder.
    val useLink = viewModel.userDataRepository.useLink(DriveType.SHARE_DRIVE)
    val adminMembers = response.filterAdminMembers()
    val userCount = adminMembers.size
    val firstMember = viewModel.accessFirstMemberId(adminMembers)
    // Membership is checked against the filtered member list only
    val isMember = adminMembers.any { it.id == viewModel.userId }
    // A null myRole leaves the role null; otherwise the string is matched by name against Role.
    val roleFromInfo = syvaTo.myRole?.let { Role.valueOf(it) }
    // For example, a share drive with two filtered members and a range other than MEMBER gives
    // true, while one member gives false.
    val hasAuthority = viewModel.driveType == DriveType.SHARE_DRIVE && userCount > 1 &&
            syvaTo.accessibleRange != AccessibleRange.MEMBER
    reduce {
        state.copy(
            useLink = syvaTo.useLink && useLink && viewModel.file.isFolder,
            myRole = roleFromInfo,
            shareMaster = firstMember,
            accessibleRange = syvaTo.accessibleRange,
            shareMasterCount = userCount,
            shareMasterProfileUrl = if (adminMembers.isNotEmpty()) adminMembers[0].profileImage else "",
            hasMasterAuthority = hasAuthority,
            isMember = isMember,
            description = if (!viewModel.file.isFolder) {
                // Files get their description, or an empty string when it is absent; folders get
                // null.
                syvaTo.description ?: ""
            } else {
                null
            }
        )
    }
}
