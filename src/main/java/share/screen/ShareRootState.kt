/*
 * UI state for the share root: a creation permission that defaults to false, and an optional error
 * that defaults to null.
 */
package share.screen

import com.rennedex.works.drive.support.utils.ErrorHandler

data class ShareRootState(
    val canCreateSyvaTo: Boolean = false,
    val error: ErrorHandler? = null,
)
