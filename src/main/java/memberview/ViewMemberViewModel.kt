/*
 * Gives the member view a fixed Orbit state and a paged member list, both taken from navigation
 * arguments in SavedStateHandle. The user type chooses both the toolbar title and which role's
 * members are queried. If any required argument is missing, the list is an empty paging stream.
 */
package memberview

import com.rennedex.works.drive.ui.share.member.view.Mode

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import app.drive.member.MemberRepository
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.ui.share.member.MemberActivity.UserType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@HiltViewModel
class ViewMemberViewModel @Inject constructor(
    memberRepository: MemberRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel(), ContainerHost<ViewMemberState, Unit> {
    /**
     * Each read returns null when its key is absent, and the list below checks for that.
     */
    private val dependencyId: String? = savedStateHandle["dependencyId"]
    private val resourceLocation: Int? = savedStateHandle["resourceLocation"]
    private val permissionType: ParentPermissionType? = savedStateHandle["ppType"]
    private val type: UserType? = savedStateHandle["type"]

    /**
     * The state is set once at construction, in view mode with no file icon.
     */
    override val container: Container<ViewMemberState, Unit> =
        container(
            ViewMemberState(
                mode = Mode.VIEW,
                fileIcon = 0,
                // string resource id of the toolbar title
                toolbarTitleId = when (type) {
                    // MASTER gets one title; any other type, including null, gets the other.
                    UserType.MASTER -> 2132018078
                    else -> 2132018082
                }
            )
        )

    /**
     * For example, type MASTER queries Role.ADMIN, and any other type queries Role.MEMBER.
     * cachedIn keeps loaded pages for the life of viewModelScope, so collecting again after a
     * configuration change reuses them instead of querying again.
     */
    val list: Flow<PagingData<MemberEntity>> =
        if (dependencyId != null && resourceLocation != null && permissionType != null)
            memberRepository.getMemberPagingDataByRole(
                dependencyId,
                resourceLocation,
                permissionType,
                if (type == UserType.MASTER) Role.ADMIN else Role.MEMBER
            )
                .cachedIn(
                    viewModelScope
                )
        else flowOf(PagingData.empty())

}
