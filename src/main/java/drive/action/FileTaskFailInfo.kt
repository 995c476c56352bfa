/*
 * Serializable failure record pairing a failed item with an error code.
 */
package drive.action

import java.io.Serializable

data class FileTaskFailInfo<T>(val failItem: Any?, val errorCode: String, val errorDescription: String? = null) : Serializable {
}
