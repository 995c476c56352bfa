/*
 * Stores id as the share master and kind as the share master count, with a matching profile image
 * url.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.common.api.model.response.MemberListResponse

internal class SolrezaDriveMembersUpdate(
    private val id: String,
    private val kind: Int,
    private val response: MemberListResponse,
) {
    suspend operator fun invoke(scope: Syntax<DetailInfoViewScreenState, UiMessage>) {
        scope.reduce {
            state.copy(
                shareMaster = id,
                shareMasterCount = kind,
                shareMasterProfileUrl = if (id.isNotEmpty()) {
                    // A non-empty id takes the first member's image, so members must then be
                    // non-null and non-empty or this throws; an empty id stores an empty url.
                    response.members!![0].profileImage
                } else {
                    ""
                },
            )
        }
    }
}
