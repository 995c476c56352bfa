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
) : Component() {
    /**
     * The pixel size a "px" size gives this icon (size is then SPECIFIED); kept per icon, not on
     * the shared enum entry. Declared in the body, so it stays out of equals and hashCode.
     */
    var specifiedSize: Int? = null
}
