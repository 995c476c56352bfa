/*
 * Horizontal alignment values, each read by Gson from its lowercase JSON name.
 */
package com.belmevik.flexbot.enums

import com.google.gson.annotations.SerializedName

enum class Align {
    @SerializedName("start")
    START,
    @SerializedName("end")
    END,
    @SerializedName("center")
    CENTER
}
