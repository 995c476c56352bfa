package detailinfo

import Od.d_2
import com.rennedex.works.drive.common.api.model.response.MemberListResponse

internal class SolrezaDriveMembersUpdate(
    private val id: String,
    private val kind: Int,
    private val response: MemberListResponse,
) {
    suspend operator fun invoke(scope: d_2<DetailInfoViewScreenState, UiMessage>) {
        scope.d {
            a().copy(
                memberId = id,
                memberTotal = kind,
                memberProfileImage = if (id.isNotEmpty()) {
                    // A non-empty id assumes members has at least one entry; an empty list throws
                    // IndexOutOfBoundsException.
                    response.members[0].profileImage
                } else {
                    ""
                },
            )
        }
    }
}
