/*
 * Abstracts making a snackbar adapter from a string resource message.
 */
package com.belmevik.core.ui.support.snackbar

import androidx.annotation.StringRes

interface SnackbarController {
    fun makeSnackbar(@StringRes message: Int): SnackbarAdapter
}
