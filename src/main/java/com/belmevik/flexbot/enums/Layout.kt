/*
 * Box layout kinds whose int type is 1 only for VERTICAL; NONE has no @SerializedName, so Gson
 * matches it only by its constant name.
 */
package com.belmevik.flexbot.enums

import com.google.gson.annotations.SerializedName

enum class Layout(val type: Int) {
    NONE(0),
    @SerializedName("vertical")
    VERTICAL(1),
    @SerializedName("horizontal")
    HORIZONTAL(0),
    @SerializedName("baseline")
    BASELINE(0)
}
