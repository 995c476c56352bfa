package com.belmevik.flexbot.enums

/**
 * action is declared outside the constructor, so equals, hashCode and copy use only clickType.
 */
data class ClickAction(val clickType: ClickType) {
    var action: Action? = null
}
