/*
 * Fetches one page of up to twenty activity entries through FileApi, sending an empty string when
 * the file id or cursor is null.
 */
package app.ui.history

import drive.api.FileApi

class HistoryRemoteRepository(
    private val fileApis: FileApi,
) {
    suspend fun fetchPage(resLocation: Int, fileId: String?, cursor: String?) =
        fileApis.listActivities(
            resourceLocation = resLocation,
            fileId = fileId ?: "",
            cursor = cursor ?: "",
            count = DEFAULT_LIMIT
        )

    companion object {
        private const val DEFAULT_LIMIT = 20
    }
}
