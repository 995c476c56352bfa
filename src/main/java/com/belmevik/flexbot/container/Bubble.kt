/*
 * Describes one bubble with optional size, direction and action, its header, hero, body and footer
 * parts, and their styles; header, hero and styles can be reassigned after construction.
 */
package com.belmevik.flexbot.container

import com.belmevik.flexbot.component.Box
import com.belmevik.flexbot.component.Hero
import com.belmevik.flexbot.enums.Action
import com.belmevik.flexbot.enums.Direction
import com.belmevik.flexbot.enums.size.BubbleSize

/**
 * size and action have no default, so every constructor call must pass them, even as null.
 */
data class Bubble(
    val size: BubbleSize?,
    val direction: Direction? = null,
    val action: Action?,
    var header: Box? = null,
    var hero: Hero? = null,
    val body: Box? = null,
    val footer: Box? = null,
    var styles: BlockStyle? = null
): Container()
