package app.userdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Removes only the user id. Every other stored user value is kept.
 */
class ResetUserDataFunction {
    operator fun invoke(dataStoreValues: MutablePreferences) {
        dataStoreValues.remove(USER_ID)
    }
}
