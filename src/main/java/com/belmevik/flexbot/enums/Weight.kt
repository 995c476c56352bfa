/*
 * Font weight whose BOLD value 1 does not overlap TextStyle.ITALIC's 2.
 */
package com.belmevik.flexbot.enums

import com.google.gson.annotations.SerializedName

enum class Weight(val type: Int) {
    @SerializedName("regular")
    REGULAR(0),
    @SerializedName("bold")
    BOLD(1)
}
