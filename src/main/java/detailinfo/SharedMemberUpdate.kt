/*
 * Stores the first accessible member id, the member count and that member's profile image together
 * in one state reduction.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

import com.rennedex.works.drive.common.api.model.response.MemberListResponse

suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.SharedMemberUpdate(
    accessFirstMemberId: String,
    userCount: Int,
    response: MemberListResponse
) {
    reduce {
        state.copy(
            shareMaster = accessFirstMemberId,
            shareMasterCount = userCount,
            shareMasterProfileUrl = if (accessFirstMemberId.isNotEmpty()) {
                // A non-empty id selects the first response member's image; an empty id yields an
                // empty URL.
                response.members!![0].profileImage
            } else {
                ""
            }
        )
    }
}
