/*
 * Shows a short snackbar with one action button and suspends until it closes, then runs the action
 * only if the user tapped it.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

suspend fun showSnackBarCoroutine(
    snackbarHostState: SnackbarHostState,
    message: String,
    label: String,
    action: () -> Unit
) {
    val result = snackbarHostState.showSnackbar(
        message = message,
        actionLabel = label,
        duration = SnackbarDuration.Short
    )
    // The action runs before the dismiss call, and both outcomes then dismiss any snackbar still
    // current in the host.
    when (result) {
        SnackbarResult.ActionPerformed -> {
            action.invoke()
            snackbarHostState.currentSnackbarData?.dismiss()
        }

        SnackbarResult.Dismissed -> {
            snackbarHostState.currentSnackbarData?.dismiss()
        }
    }
}
