/*
 * Renders the member dialog's dismiss button, which only sets the caller's boolean state to false
 * and dispatches nothing.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import theme.AppColors
import ui.dialog.CommonDialogButton

/** 구성원 다이얼로그를 닫는 버튼 */
internal class MainScreenDismissLambda(
    private val state: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Text resource and swatch11 color match the delete and link-share dismiss buttons.
        CommonDialogButton(
            onClick = { state.value = false },
            textRes = 2132017256,
            color = AppColors.swatch11,
        )
    }
}
