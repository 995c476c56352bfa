/*
 * A single hook that maps an image URL string to another string.
 */
package com.belmevik.flexbot

interface FlexHook {
    fun imageUrl(url: String): String
}
