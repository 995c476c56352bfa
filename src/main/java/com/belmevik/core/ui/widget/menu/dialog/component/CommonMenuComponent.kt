/*
 * Base for menu pieces: subclasses supply a ViewBinding, built using the shared inflater, and
 * callers attach its root view.
 */
package com.belmevik.core.ui.widget.menu.dialog.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

abstract class CommonMenuComponent(protected val context: Context) {
    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    abstract val binding: ViewBinding

    val rootView: View
        get() = binding.root
}
