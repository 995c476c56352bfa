/*
 * Hides a Material 3 bottom sheet in the scope-link flow and suspends until its hide animation
 * ends, so it must run inside a coroutine.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@Suppress("EXPERIMENTAL_API_USAGE_ERROR")
@OptIn(ExperimentalMaterial3Api::class)
private suspend fun hideScopeLinkBottomSheet(sheetState: SheetState) =
    sheetState.hide()
