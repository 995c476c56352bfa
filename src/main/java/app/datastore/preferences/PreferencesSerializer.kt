package app.datastore.preferences

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.b_2
import androidx.datastore.preferences.protobuf.t_2
import java.io.InputStream

abstract class PreferencesSerializer {
    companion object {
        fun readFrom(input: InputStream): b_2 {
            try {
                return b_2.V(input)
            } catch (exception: t_2) {
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }
}
