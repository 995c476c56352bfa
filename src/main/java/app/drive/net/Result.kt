/*
 * Models an API call's outcome as Success with the parsed body, or Failure with a numeric code, an
 * ErrorResponse and an optional cause. The companion factories fix the code for each kind of
 * failure: the HTTP status for HTTP errors, -100 for network errors, -999 for anything else, and a
 * caller-given code with a server error body. toApiException turns a Failure into a throwable
 * form.
 */
package app.drive.net

import com.rennedex.works.drive.common.api.model.response.ErrorResponse

sealed class Result<out T> {

    data class Success<out T>(
        val result: T,
    ) : Result<T>()

    data class Failure<out T>(
        val code: Int = -1,
        val errorResponse: ErrorResponse = ErrorResponse(),
        val throwable: Throwable? = null,
    ) : Result<T>() {
        fun toApiException() = ApiException(code = code, errorResponse = errorResponse, cause = throwable)
    }

    companion object {
        fun <T> httpFailure(code: Int, throwable: Throwable): Failure<T> = Failure<T>(
            code = code,
            errorResponse = ErrorResponse(code = "HTTP_CODE_ERROR"),
            throwable = throwable,
        )

        fun <T> networkFailure(throwable: Throwable): Failure<T> = Failure<T>(
            code = -100,
            errorResponse = ErrorResponse(code = "NETWORK_ERROR"),
            throwable = throwable,
        )

        fun <T> failure(code: Int, errorResponse: ErrorResponse): Failure<T> = Failure<T>(code, errorResponse)

        fun <T> unknownFailure(throwable: Throwable): Failure<T> = Failure<T>(
            code = -999,
            errorResponse = ErrorResponse(code = "UNKNOWN_ERROR"),
            throwable = throwable,
        )
    }
}
