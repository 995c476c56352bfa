/*
 * Maps a store name to its DataStore file; "settings" becomes settings.preferences_pb.
 */
package app.datastore.preferences

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

fun Context.preferencesFile(name: String): File {
    return this.dataStoreFile("$name.preferences_pb")
}
