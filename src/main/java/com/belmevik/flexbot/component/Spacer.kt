/*
 * Immutable component value whose only field is an optional spacing size.
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.size.ComponentMarginSize

data class Spacer(
    val size: ComponentMarginSize?
) : Component()
