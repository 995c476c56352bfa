/*
 * Renders the link-share dialog's dismiss button, which only sets the caller's boolean state to
 * false.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import theme.AppColors
import ui.dialog.CommonDialogButton

/** 링크 공유 다이얼로그를 닫는 버튼 */
internal class LinkShareDismissLambda(
    private val state: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Same text resource and swatch11 color as the delete dismiss button.
        CommonDialogButton(
            onClick = { state.value = false },
            textRes = 2132017256,
            color = AppColors.swatch11,
        )
    }
}
