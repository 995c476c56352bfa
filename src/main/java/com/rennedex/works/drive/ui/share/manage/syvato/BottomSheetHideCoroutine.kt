/*
 * Hides a Material 3 bottom sheet from a coroutine by passing the call to its sheet state.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * 하단시트 코루틴 람다 함수.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideBottomSheet(
    sheetState: SheetState,
) {
    sheetState.hide()
}
