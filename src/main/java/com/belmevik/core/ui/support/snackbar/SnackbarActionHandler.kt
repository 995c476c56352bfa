/*
 * Supplies a default dismissal that closes the given snackbar and does nothing for null.
 */
package com.belmevik.core.ui.support.snackbar

import com.google.android.material.snackbar.Snackbar

interface SnackbarActionHandler {
    fun dismissSnackbar(targetSnackbar: Snackbar?) {
        targetSnackbar?.dismiss()
    }
}
