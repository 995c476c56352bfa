/*
 * Reads typed Parcelable and Serializable extras from an Intent, using the class-checked getters
 * on API 33 and later and the deprecated untyped getters below that.
 */
package com.belmevik.workslogin.support.extension

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable

internal inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(
    key: String,
    clazz: Class<T> = T::class.java
): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelableExtra(key)
    }
}

internal inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(
    key: String,
    clazz: Class<T> = T::class.java
): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializableExtra(key, clazz)
    } else {
        // The older getter is untyped, so the cast restores the type; null stays null, and a value
        // of another class throws ClassCastException.
        @Suppress("DEPRECATION")
        clazz.cast(this.getSerializableExtra(key))
    }
}
