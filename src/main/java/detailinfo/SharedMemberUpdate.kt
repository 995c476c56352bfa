package detailinfo

import Od.d_2

import com.rennedex.works.drive.common.api.model.response.MemberListResponse

suspend fun d_2<DetailInfoViewScreenState, UiMessage>.SharedMemberUpdate(
    accessFirstMemberId: String,
    userCount: Int,
    response: MemberListResponse
) {
    d {
        it.a().copy(
            shareMaster = accessFirstMemberId,
            shareMasterCount = userCount,
            shareMasterProfileUrl = if (accessFirstMemberId.isNotEmpty()) {
                // Assumes members is non-empty whenever accessFirstMemberId is non-empty,
                // otherwise indexing throws.
                response.members[0].profileImage
            } else {
                ""
            }
        )
    }
}
