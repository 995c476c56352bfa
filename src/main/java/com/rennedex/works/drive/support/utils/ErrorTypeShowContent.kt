/*
 * Renders an error dialog's button row as a single confirm button whose click passes
 * ErrorType.getActionType(type) to onHandled.
 */
package com.rennedex.works.drive.support.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.rennedex.works.drive.support.R
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent

internal class ErrorTypeShowContent(
    private val onHandled: (ActionType) -> Unit,
    private val type: ErrorType
) {
    @Composable
    fun renderShowContent() {
        CommonDialogButtonContent {
            // onHandled 또는 type 이 바뀔 때만 새로 만들고, 바뀌지 않는다면 기존에 메모리에 있는것을 활용
            val positiveOnClick = remember(onHandled, type) {
                { onHandled(ErrorType.getActionType(type)) }
            }

            // Only this one button is rendered, so a click on it always reports the action that
            // getActionType maps this type to.
            CommonDialogButton(
                textRes = R.string.common_button_label_confirm,
                onClick = positiveOnClick
            )
        }
    }
}
