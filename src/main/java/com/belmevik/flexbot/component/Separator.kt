/*
 * Immutable component value holding an optional margin size and color string.
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.size.ComponentMarginSize

data class Separator(
    val margin: ComponentMarginSize?,
    val color: String?
) : Component()
