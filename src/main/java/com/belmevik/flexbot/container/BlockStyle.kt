/*
 * Groups optional Styles for the header, hero, body and footer blocks, each null by default.
 */
package com.belmevik.flexbot.container

data class BlockStyle(
    val header: Styles? = null,
    val hero: Styles? = null,
    val body: Styles? = null,
    val footer: Styles? = null
)
