/*
 * Vertical placement values, read by Gson from top, bottom and center.
 */
package com.belmevik.flexbot.enums

import com.google.gson.annotations.SerializedName

enum class Gravity {
    @SerializedName("top")
    TOP,
    @SerializedName("bottom")
    BOTTOM,
    @SerializedName("center")
    CENTER
}
