/*
 * Builds snackbars on whatever view is currently assigned to containerView. While none is set it
 * returns the shared empty adapter, so callers can still chain calls.
 */
package com.belmevik.core.ui.support.snackbar

import android.view.View

class DefaultSnackbarController : SnackbarController {

    var containerView: View? = null

    override fun makeSnackbar(message: Int): SnackbarAdapter {
        val containerView = this.containerView

        return if (containerView != null) {
            SnackbarShop.create(containerView, message)
        } else {
            SnackbarAdapter.empty()
        }
    }
}
