/*
 * Text style whose ITALIC value 2 is a different bit from Weight.BOLD's 1, so the two can be OR-ed
 * without clashing.
 */
package com.belmevik.flexbot.enums

import com.google.gson.annotations.SerializedName

enum class TextStyle(val type: Int) {
    @SerializedName("normal")
    NORMAL(0),
    @SerializedName("italic")
    ITALIC(2)
}
