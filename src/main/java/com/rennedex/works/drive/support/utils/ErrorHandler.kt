/*
 * Pairs an ErrorType with the callback to run once it has been dealt with. show() hands rendering
 * to ErrorType.show along with that callback, and create() resolves the type through
 * ErrorType.fromErrorCode.
 */
package com.rennedex.works.drive.support.utils

import androidx.compose.runtime.Composable

data class ErrorHandler(
    private val error: ErrorType,
    private val onHandled: (ActionType?) -> Unit,
) {
    @Composable
    fun show() {
        error.show(onHandled = onHandled)
    }

    companion object {
        // 에러 코드에 해당하는 ErrorType 으로 ErrorHandler 생성
        fun create(
            errorCode: String, onHandled: (ActionType?) -> Unit
        ): ErrorHandler {
            val error = ErrorType.fromErrorCode(errorCode)
            return ErrorHandler(error, onHandled)
        }
    }
}
