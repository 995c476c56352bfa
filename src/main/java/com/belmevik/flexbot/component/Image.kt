/*
 * Holds one image Component: a url with optional keyed alternative urls, and optional margin,
 * placement, size, aspect and background settings.
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.Align
import com.belmevik.flexbot.enums.AspectMode
import com.belmevik.flexbot.enums.Gravity
import com.belmevik.flexbot.enums.size.ComponentMarginSize
import com.belmevik.flexbot.enums.size.ImageSize

/**
 * Only url and i18nUrls are var, so they can be reassigned after construction.
 */
data class Image(
    var url: String,
    var i18nUrls: Map<String, String>?,
    val margin: ComponentMarginSize?,
    val align: Align?,
    val gravity: Gravity?,
    val size: ImageSize?,
    val aspectRatio: String?,
    val aspectMode: AspectMode?,
    val backgroundColor: String?,
) : Component()
