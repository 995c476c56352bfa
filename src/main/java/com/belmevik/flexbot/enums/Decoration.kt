/*
 * Text decoration values; Gson maps "line-through" to LINETHROUGH, whose name has no hyphen.
 */
package com.belmevik.flexbot.enums

import com.google.gson.annotations.SerializedName

enum class Decoration {
    @SerializedName("none")
    NONE,
    @SerializedName("underline")
    UNDERLINE,
    @SerializedName("line-through")
    LINETHROUGH
}
