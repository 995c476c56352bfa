/*
 * Holds one styled run of text. Unlike the other component classes, it does not extend Component,
 * and only its text field is required.
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.Decoration
import com.belmevik.flexbot.enums.TextStyle
import com.belmevik.flexbot.enums.Weight
import com.belmevik.flexbot.enums.size.TextSize

data class Span(
    val text: String,
    val i18nTexts: Map<String, String>?,
    val size: TextSize?,
    val color: String?,
    val weight: Weight?,
    val style: TextStyle?,
    val decoration: Decoration?,
)
