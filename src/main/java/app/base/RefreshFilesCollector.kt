package app.base

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.SearchTypeListResponse
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.toFileEntity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FileRepository.refreshFilesCollector(
    collector: FlowCollector<List<FileEntity>?>,
    fileSystemId: Int,
    listResult: List<String>
) {
    when (val response = apiClient.getFilesByIds(
        fileSystemId, listResult
    )) {
        is Result.Success -> {
            // Casts the success payload to SearchTypeListResponse; a null files list emits null,
            // just like a failed request.
            collector.emit((response.result as SearchTypeListResponse).files?.map { it.toFileEntity() })
        }

        is Result.Failure -> {
            collector.emit(null)
        }

    }
}
