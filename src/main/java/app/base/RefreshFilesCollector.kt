/*
 * Requests files by id for one file system from the API and emits them as entities to the
 * collector, or null when the request fails.
 */
package app.base

import app.drive.net.Result
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.toFileEntity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FileRepository.refreshFilesCollector(
    collector: FlowCollector<List<FileEntity>?>,
    fileSystemId: Int,
    listResult: List<String>
) {
    // Each branch emits exactly one value, so a collector gets one result per call.
    when (val response = apiClient.getFilesByIds(
        fileSystemId, listResult
    )) {
        is Result.Success -> {
            // A null files list emits null, just like a failed request.
            collector.emit(response.result.files?.map { it.toFileEntity() })
        }

        is Result.Failure -> {
            // Failure details are dropped, so a collector cannot tell a failure from a null files
            // list.
            collector.emit(null)
        }

    }
}
