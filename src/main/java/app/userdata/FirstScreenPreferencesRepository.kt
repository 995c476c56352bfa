/*
 * Keeps one string preference, the first screen to show, in a DataStore taken from the context.
 * getFirstScreen returns a flow that yields "My" when the key is absent. setFirstScreen and
 * clearFirstScreen each change only that key inside a single edit call.
 */
package app.userdata

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import settings.firstScreenStore

class FirstScreenPreferencesRepository(private val context: Context) {
	private val dataStore = context.firstScreenStore

	// Read failures fall back to empty preferences; anything other than I/O errors is rethrown.
	private val data = dataStore.data.catch {
		if (it !is IOException) throw it

		timber.log.Timber.e(it)
		emit(emptyPreferences())
	}

	fun getFirstScreen() = data.map {
		// The fallback also covers a cleared key and a failed read, since the catch above then
		// emits empty preferences.
		it[Keys.FIRST_SCREEN] ?: "My"
	}

	suspend fun setFirstScreen(screenValue: String) {
		dataStore.edit {
			it[Keys.FIRST_SCREEN] = screenValue
		}
	}

	suspend fun clearFirstScreen() {
		dataStore.edit {
			it.remove(Keys.FIRST_SCREEN)
		}
	}

	private object Keys {
		val FIRST_SCREEN = stringPreferencesKey("first_screen")
	}
}
