/*
 * Stores one boolean setting in a private SharedPreferences file named by TAG, and reads it again
 * on every call. With no Context, reads return true and writes do nothing.
 */
package com.belmevik.ocr.business_logic

import android.content.Context
import android.content.SharedPreferences

class BusinessCardPreference (private val context: Context?) {
    private fun getPreferences(): SharedPreferences? {
        return context?.getSharedPreferences(TAG, Context.MODE_PRIVATE)
    }

    /**
     * Defaults to true when the key has never been written.
     */
    fun isAutoCapture(): Boolean =
        getPreferences()?.getBoolean(AUTO_CAPTURE, true) ?: true

    fun setAutoCapture(isAutoCapture: Boolean) {
        getPreferences()?.edit()?.apply {
            putBoolean(AUTO_CAPTURE, isAutoCapture)
            // apply() writes to disk asynchronously.
            apply()
        }
    }

    companion object {
        const val TAG = "business_card_preference"
        const val AUTO_CAPTURE = "auto_capture"
    }
}
