/*
 * Builds long-duration snackbars from string resources and runs a customizer over each result,
 * using DefaultSnackbarCustomizer unless another one is passed. Creation failures are logged and
 * turned into the shared empty adapter, so callers always get an adapter back.
 */
package com.belmevik.core.ui.support.snackbar

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory

/**
 * Snackbar factory
 *
 * */
object SnackbarShop {
    private val log: Logger = LoggerFactory.getLogger("Common Core UI")
    private val DEFAULT_CUSTOMIZER: SnackbarCustomizer = DefaultSnackbarCustomizer

    private fun createSnackbar(
        view: View?,
        @StringRes messageId: Int,
        duration: Int,
    ): SnackbarAdapter {
        view ?: return SnackbarAdapter.empty()
        return try {
            // An exception from getString or Snackbar.make ends in the catch below instead of
            // reaching the caller. Examples are an unknown resource id, or a view with no suitable
            // parent.
            Snackbar.make(view, view.context.getString(messageId), duration).let(SnackbarAdapter::wrap)
        } catch (e: Exception) {
            logError(e)
            SnackbarAdapter.empty()
        }
    }

    private fun logError(e: Exception) {
        // IllegalArgumentException gets its own message because Snackbar.make throws it when it
        // finds no suitable parent view.
        when (e) {
            is IllegalArgumentException -> log.warn(e) { "SnackbarShop.createSnackBar: Can not make snackBar. Parent view might have been destroyed." }
            else -> log.warn(e) { "SnackbarShop.createSnackBar: Can not make snackBar." }
        }
    }

    fun create(
        view: View?,
        @StringRes messageId: Int,
        customizer: SnackbarCustomizer = DEFAULT_CUSTOMIZER,
    ): SnackbarAdapter {
        // The customizer also runs on the empty adapter returned for a null view or a failure.
        return createSnackbar(view, messageId, Snackbar.LENGTH_LONG).apply(customizer::customize)
    }
}
