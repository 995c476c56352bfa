/*
 * Single-method callback that receives the index of the group item acted on.
 */
package com.belmevik.core.ui.widget.menu.dialog.listener

fun interface CommonMenuGroupItemActionListener {
    fun onGroupItemAction(index: Int)
}
