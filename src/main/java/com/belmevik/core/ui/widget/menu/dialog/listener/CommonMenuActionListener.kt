/*
 * Callback for a menu action; every argument is optional, and dismissal defaults to false.
 */
package com.belmevik.core.ui.widget.menu.dialog.listener

import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem

interface CommonMenuActionListener {
    fun onAction(itemIndex: Int? = null, item: CommonMenuItem? = null, shouldDismiss: Boolean = false)
}
