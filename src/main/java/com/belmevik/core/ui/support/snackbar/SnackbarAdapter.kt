/*
 * Wraps an optional Material Snackbar so callers can configure, show and dismiss it without null
 * checks. When no snackbar is wrapped, every call does nothing. The setters return the same
 * adapter so calls can be chained. Dismissal goes through handler, which is the adapter itself, so
 * the default dismissSnackbar from SnackbarActionHandler closes the wrapped snackbar.
 */
package com.belmevik.core.ui.support.snackbar

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.belmevik.workscolorresource.R
import androidx.core.content.ContextCompat

/**
 * Snackbar wrapper
 *
 * */
class SnackbarAdapter private constructor(
    private val targetSnackbar: Snackbar? = null,
) : SnackbarActionHandler {

    private var handler: SnackbarActionHandler = this

    fun getView(): View? {
        return targetSnackbar?.view
    }

    fun setAction(
        @StringRes resId: Int,
        listener: View.OnClickListener,
    ): SnackbarAdapter {
        targetSnackbar?.setAction(resId, listener)
        return this
    }

    fun setActionTextColor(colorInt: Int): SnackbarAdapter {
        targetSnackbar?.setActionTextColor(colorInt)
        return this
    }

    fun setActionWithColor(
        @StringRes resId: Int,
        listener: View.OnClickListener,
    ): SnackbarAdapter {
        // Without a snackbar there is no context to resolve the color from, so the method returns
        // before calling either setter.
        targetSnackbar ?: return this

        setAction(resId, listener)
        setActionTextColor(ContextCompat.getColor(targetSnackbar.context, R.color.snackbar_action_text))
        return this
    }

    fun show() {
        targetSnackbar?.show()
    }

    fun dismiss() {
        handler.dismissSnackbar(targetSnackbar)
    }

    companion object {
        /**
         * One shared instance with no snackbar serves every empty result, both from SnackbarShop
         * failures and from DefaultSnackbarController when no container is set.
         */
        private val EMPTY = SnackbarAdapter()

        fun empty() = EMPTY

        fun wrap(snackbar: Snackbar) = SnackbarAdapter(snackbar)
    }
}
