/*
 * Runs a directory-unit search for the typed text and returns the query paired with the units
 * found, or null. Search options come from the member type and, for SHARE_DRIVE_SUB, from the
 * syvaTo fields on the view model. A failure stores an error whose action runs later through a new
 * intent.
 */
package app.member.manage

import mvi.ContainerScope
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.DirectoryUnit
import com.rennedex.works.drive.common.api.model.response.ErrorResponse
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import app.drive.net.Result

internal class SearchDirectoryUnitsAction(
    private val viewModel: ManageMemberViewModel,
    private val scope: ContainerScope<MemberState, MemberEffect>
) {

    suspend fun search(input: CharSequence): Pair<String, List<DirectoryUnit>>? {
        // Domain search is forced on and scoped to syvaToDomainId only for SHARE_DRIVE_SUB with
        // DOMAIN range. Otherwise the type decides, and domainId stays null.
        val isSyvaToDomainSearch = viewModel.type == MemberType.SHARE_DRIVE_SUB &&
                viewModel.syvaToAccessibleRange == AccessibleRange.DOMAIN
        val domainSearchEnable = isSyvaToDomainSearch || viewModel.type.isDomainSearchable()
        val domainId = if (isSyvaToDomainSearch) viewModel.syvaToDomainId else null
        val searchType = viewModel.type.searchTypes()

        return when (val result = viewModel.commonRepository.searchDirectoryUnits(
                query = input.toString(),
                enableDomainSearch = domainSearchEnable,
                domainId = domainId,
                searchType = searchType
        )) {
            is Result.Success -> {
                // The query travels with the units so highlighting matches the text actually
                // searched; a null unit list becomes empty.
                input.toString() to result.result.result.orEmpty()
            }
            is Result.Failure -> {
                scope.reduce { copyWithErrorActions(result.errorResponse, this.state) }
                null
            }
            else -> null
        }
    }

    private fun copyWithErrorActions(response: ErrorResponse, state: MemberState): MemberState {
        return state.copy(error = ErrorHandler.create(response.code) {
            viewModel.intent {
                ApplyActionTypeAction(it ?: ActionType.NONE, viewModel).stage(this)
            }
        })
    }
}
