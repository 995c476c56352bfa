/*
 * Exposes a snackbar controller so code can reach one through its host.
 */
package com.belmevik.core.ui.support.snackbar

interface SnackbarControllerHost {
    val snackbarController: SnackbarController
}
