/*
 * A suspend edit block that writes the time it was built with into QUOTA_UPDATE_TIME.
 */
package app.userdata

import androidx.datastore.preferences.core.MutablePreferences

class SetQuotaUpdateTimeAction(private val time: Long) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[UserDataKeys.QUOTA_UPDATE_TIME] = time
    }
}
