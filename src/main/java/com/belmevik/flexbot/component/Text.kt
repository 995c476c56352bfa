/*
 * Component value for a text element whose content can be a string, a string map, or Span runs.
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.Align
import com.belmevik.flexbot.enums.Decoration
import com.belmevik.flexbot.enums.Gravity
import com.belmevik.flexbot.enums.TextStyle
import com.belmevik.flexbot.enums.Weight
import com.belmevik.flexbot.enums.size.ComponentMarginSize
import com.belmevik.flexbot.enums.size.TextSize

data class Text(
    val margin: ComponentMarginSize?,
    var text: String?,
    var i18nTexts: Map<String, String>?,
    val size: TextSize?,
    var color: String?,
    val weight: Weight?,
    val style: TextStyle?,
    val decoration: Decoration?,
    val align: Align?,
    val gravity: Gravity?,
    val wrap: Boolean?,
    val maxLines: Int?,
    var contents: List<Span>?,
) : Component()
