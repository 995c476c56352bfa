/*
 * Maps the JSON aspect mode to an ImageView scale type: cover crops the image to fill the view,
 * and fit scales the whole image to fit inside it.
 */
package com.belmevik.flexbot.enums

import android.widget.ImageView.ScaleType
import com.google.gson.annotations.SerializedName

enum class AspectMode(val scaleType: ScaleType) {
    @SerializedName("cover")
    COVER(ScaleType.CENTER_CROP),
    @SerializedName("fit")
    FIT(ScaleType.FIT_CENTER);

    companion object {
        @JvmStatic
        fun getScaleType(aspectMode: AspectMode?): ScaleType {
            return when (aspectMode?.scaleType) {
                null -> {
                    FIT.scaleType
                }
                ScaleType.CENTER_CROP -> {
                    ScaleType.CENTER_CROP
                }
                else -> {
                    ScaleType.FIT_CENTER
                }
            }
        }
    }
}
