/*
 * Models the two outcomes of a revision deletion: success, or an error code with its response for
 * a toast.
 */
package settings2

import com.rennedex.works.drive.common.api.model.response.ErrorResponse

sealed class RevisionDeleteResult {
    data object RevisionDeleted : RevisionDeleteResult()
    data class ToastError(val code: Int, val errorResponse: ErrorResponse): RevisionDeleteResult()
}
