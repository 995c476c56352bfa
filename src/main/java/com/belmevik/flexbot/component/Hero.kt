/*
 * Holds one hero Component whose fields mix box settings (layout, spacing, margins, borders,
 * padding, child contents) with image settings (url, keyed alternative urls, alignment, size,
 * aspect).
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.Align
import com.belmevik.flexbot.enums.AspectMode
import com.belmevik.flexbot.enums.Gravity
import com.belmevik.flexbot.enums.Layout
import com.belmevik.flexbot.enums.size.ComponentMarginSize
import com.belmevik.flexbot.enums.size.ImageSize

/**
 * As a data class, equals, hashCode and copy cover every constructor property; only contents, url
 * and i18nUrls can be reassigned, and layout, contents, url and size must be non-null.
 */
data class Hero(
    val layout: Layout,
    val spacing: ComponentMarginSize?,
    val margin: ComponentMarginSize?,
    val width: String?,
    val height: String?,
    val backgroundColor: String?,
    val borderWidth: String?,
    val borderColor: String?,
    val cornerRadius: String?,
    val paddingAll: String?,
    val paddingTop: String?,
    val paddingBottom: String?,
    val paddingStart: String?,
    val paddingEnd: String?,
    var contents: List<Component>,
    var url: String,
    var i18nUrls: Map<String, String>?,
    val align: Align?,
    val gravity: Gravity?,
    val size: ImageSize,
    val aspectRatio: String?,
    val aspectMode: AspectMode?,
) : Component()
