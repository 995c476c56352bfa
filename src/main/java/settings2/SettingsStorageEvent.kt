/*
 * Defines a storage-settings event that carries an error code and its error response for a toast.
 */
package settings2

import com.rennedex.works.drive.common.api.model.response.ErrorResponse

sealed class SettingsStorageEvent {
    data class ToastError(val code: Int, val errorResponse: ErrorResponse) : SettingsStorageEvent()
}
