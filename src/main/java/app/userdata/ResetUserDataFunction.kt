/*
 * Removes only the stored user ID from the given preferences and leaves every other user-data key
 * in place.
 */
package app.userdata

import androidx.datastore.preferences.core.MutablePreferences
import app.userdata.UserDataKeys.ID as USER_ID

class ResetUserDataFunction {
    operator fun invoke(dataStoreValues: MutablePreferences) {
        dataStoreValues.remove(USER_ID)
    }
}
