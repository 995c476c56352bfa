/*
 * Renders the delete dialog's confirm button; a click only runs the caller's onConfirm and touches
 * no dialog state itself.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.runtime.Composable
import ui.dialog.CommonDialogButton

/** 삭제 다이얼로그의 확인 버튼 */
internal class DeleteButtonConfirmLambda(
    private val onConfirm: () -> Unit
) {
    @Composable
    operator fun invoke() {
        CommonDialogButton(
            onClick = onConfirm,
            textRes = 2132017335,
        )
    }
}
