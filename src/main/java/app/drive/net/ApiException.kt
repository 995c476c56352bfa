/*
 * Exception holding a failed call's numeric code and parsed error response, whose code string
 * becomes the exception message.
 */
package app.drive.net

import com.rennedex.works.drive.common.api.model.response.ErrorResponse

data class ApiException(
    private val code: Int,
    val errorResponse: ErrorResponse,
    override val cause: Throwable?,
) : Exception(errorResponse.code, cause) {
    /**
     * -100 and -999 match the codes set by Result.networkFailure and Result.unknownFailure.
     */
    fun isNetworkError(): Boolean = code == -100
    fun isServiceUnavailable(): Boolean = code == 503
    fun isUnknownError(): Boolean = code == -999
}
