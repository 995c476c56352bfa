/*
 * Lays out the revision screen inside the scaffold's padding. It stacks the list, InitSideEffect
 * with the snackbar host and scope, the restore and delete dialogs, and the restore progress in
 * one Surface.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

// Scaffold body: the revision screen with its event handling and overlays.
@Composable
fun RevisionScaffoldSlot(
    activity: RevisionActivity,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    paddingValues: PaddingValues
) {
    // Surface draws its children stacked, so later calls such as the dialogs and the progress
    // appear over the list.
    Surface(modifier = Modifier.padding(paddingValues)) {
        activity.RevisionList()
        activity.InitSideEffect(snackbarHostState, scope)
        activity.RestoreDialog()
        activity.DeleteDialog()
        activity.RestoreShowProgress()
    }
}
