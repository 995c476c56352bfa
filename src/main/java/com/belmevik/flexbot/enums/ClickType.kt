/*
 * Tells a normal click apart from a long click.
 */
package com.belmevik.flexbot.enums

enum class ClickType {
    CLICK,
    LONG_CLICK
}
