/*
 * Renders the member dialog's confirm button, which dispatches ConfirmMember to the view model and
 * then clears the caller's boolean state.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.dialog.CommonDialogButton

/** 구성원 다이얼로그의 확인 버튼 */
internal class MainScreenConfirmLambda(
    private val viewModel: ManageSyvaToViewModel,
    private val state: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        CommonDialogButton(
            onClick = {
                viewModel.dispatch(ManageSyvaToAction.ConfirmMember)
                state.value = false
            },
            textRes = 2132017335,
        )
    }
}
