/*
 * Fills the scaffold's snackbar slot with CommonSnackBar, bound to the given host state.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import ui.dialog.CommonSnackBar

@Composable
fun SnackbarHostSlot(
    snackbarHostState: SnackbarHostState
) {
    CommonSnackBar(snackbarHostState)
}
