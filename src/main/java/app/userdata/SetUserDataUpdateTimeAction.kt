/*
 * A suspend edit block that writes the time it was built with into USER_DATA_UPDATE_TIME,
 * replacing any earlier value.
 */
package app.userdata

import androidx.datastore.preferences.core.MutablePreferences

class SetUserDataUpdateTimeAction(private val time: Long) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[UserDataKeys.USER_DATA_UPDATE_TIME] = time
    }
}
