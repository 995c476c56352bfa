/*
 * Immutable screen state: validity flag (default false), plus nullable search results and error.
 */
package app.member.manage

import com.rennedex.works.drive.support.utils.ErrorHandler
import uimodel.FailsUiState

data class MemberState(
    val isValid : Boolean = false,
    val searchResult: List<FailsUiState>? = null,
    val error: ErrorHandler? = null
)
