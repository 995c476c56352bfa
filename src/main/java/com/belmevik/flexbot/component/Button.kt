/*
 * Holds a button's margin, height, style, colour and gravity; only gravity is non-null, and the
 * shared fields come from Component.
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.ButtonStyle
import com.belmevik.flexbot.enums.Gravity
import com.belmevik.flexbot.enums.size.ButtonSize
import com.belmevik.flexbot.enums.size.ComponentMarginSize

data class Button(
    val margin: ComponentMarginSize?,
    val height: ButtonSize?,
    val style: ButtonStyle?,
    val color: String?,
    val gravity: Gravity
) : Component(){
}
