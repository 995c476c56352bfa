/*
 * Positioning modes, read by Gson from relative and absolute.
 */
package com.belmevik.flexbot.enums

import com.google.gson.annotations.SerializedName

enum class Position {
    @SerializedName("relative")
    RELATIVE,
    @SerializedName("absolute")
    ABSOLUTE
}
