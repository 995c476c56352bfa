/*
 * Tags are built by concatenation; for example, TAG_CORE_UI is "Common Core UI".
 */
package com.belmevik.core.network.support.log

object CommonLogTag {
    const val TAG = "Common"
    const val TAG_CORE = "$TAG Core"
    const val TAG_CORE_UI = "$TAG_CORE UI"
    const val TAG_AUTH = "$TAG Auth"
}
