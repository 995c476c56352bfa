package com.belmevik.workslogin.common.core

import android.content.Context
import java.util.UUID

/** An id for this installation, made once and kept in the app's preferences. */
object DeviceUniqueCreator {
    private const val PREFERENCE_NAME = "login_device_unique"
    private const val KEY_DEVICE_ID = "device_id"

    @JvmStatic
    fun createDeviceId(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        return preferences.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_DEVICE_ID, it).apply() }
    }
}
