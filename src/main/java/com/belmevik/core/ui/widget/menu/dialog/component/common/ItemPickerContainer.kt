/*
 * Sealed marker type with no members, implemented by CommonMenuItemPicker.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.common

sealed interface ItemPickerContainer
