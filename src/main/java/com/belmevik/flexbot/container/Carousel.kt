/*
 * Holds an ordered list of Bubbles as a Container, empty by default.
 */
package com.belmevik.flexbot.container

data class Carousel(
    val contents: List<Bubble> = emptyList()
): Container()
