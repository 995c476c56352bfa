/*
 * Defines constant log tags, building the core UI tag from the base one.
 */
package com.belmevik.core.ui.support.log

object CommonLogTag {
    const val TAG = "Common"
    /**
     * The template of constants resolves at compile time to "Common Core UI".
     */
    const val TAG_CORE_UI = "$TAG Core UI"
}
