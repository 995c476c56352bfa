package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.size.ComponentMarginSize
import com.belmevik.flexbot.enums.size.IconSize

/**
 * Only url is required. Reassigning size or i18nUrls changes equals and hashCode.
 */
data class Icon(
    val url: String,
    var i18nUrls: Map<String, String>?,
    val margin: ComponentMarginSize?,
    var size: IconSize?,
    val aspectRatio: String?,
) : Component()
