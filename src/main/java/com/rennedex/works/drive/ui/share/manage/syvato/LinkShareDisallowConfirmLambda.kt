/*
 * Renders the link-share disallow dialog's confirm button; a click clears the caller's boolean
 * state, runs onConfirm, then reports the DISALLOW menu type through onSelect.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import ui.dialog.CommonDialogButton

/** 링크 공유 해제 다이얼로그의 확인 버튼 */
internal class LinkShareDisallowConfirmLambda(
    private val onConfirm: () -> Unit,
    private val onSelect: (menuType: BottomSheetMenuType) -> Unit,
    private val state: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        CommonDialogButton(
            onClick = {
                state.value = false
                onConfirm()
                onSelect(BottomSheetMenuType.DISALLOW)
            },
            textRes = 2132017335,
        )
    }
}
