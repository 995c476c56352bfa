/*
 * Lets a caller restyle an adapter's snackbar after creation, as SnackbarShop.create does.
 */
package com.belmevik.core.ui.support.snackbar

interface SnackbarCustomizer {
    fun customize(target: SnackbarAdapter)
}
