/*
 * Two presentation modes for the common menu: bottom sheet or context menu.
 */
package com.belmevik.core.ui.widget.menu.dialog.model

enum class CommonMenuStyle {
    BOTTOM_SHEET,
    CONTEXT_MENU
}
