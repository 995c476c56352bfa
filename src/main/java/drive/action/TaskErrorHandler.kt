/*
 * Posts the final outcome of a temp-file download batch when its flow completes. A
 * non-cancellation error yields DownloadTempFilesFail. Otherwise the progress map is split into
 * succeeded file ids and failed entries with their codes.
 */
package drive.action

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

/**
 * 진행 상황 맵을 기반으로 DownloadTempFilesResult를 방출하는 클래스입니다.
 * 취소 이외의 에러가 발생하면 DownloadTempFilesFail을 전달하고,
 * 그렇지 않으면 에러 없는 항목은 성공으로, 에러가 있는 항목은 실패로 집계합니다.
 */
class TaskErrorHandler(
    private val scope: Syntax<FileTaskState, TaskResult>,
    private val map: Map<String, DownloadTempFileProgress>,
) {
    suspend fun invoke(collector: FlowCollector<Pair<Long, Int>>, err: Throwable?) {
        // Having no error, or only a CancellationException, falls through, so results gathered so
        // far are still reported.
        if (err != null && err !is CancellationException) {
            scope.postSideEffect(TaskResult.DownloadTempFilesFail(err))
            return
        }
        val successFileIds = mutableSetOf<String>()
        val failedItems = mutableListOf<FileTaskFailInfo<String>>()
        // Success is judged only by a null errorCode, so an entry whose transfer stopped short of
        // totalBytes still counts as succeeded.
        map.values.forEach { entry ->
            if (entry.errorCode == null) {
                successFileIds.add(entry.fileId)
            } else {
                failedItems.add(
                    FileTaskFailInfo(
                        failItem = entry.fileId,
                        errorCode = entry.errorCode,
                        errorDescription = entry.errorDescription,
                    ))
            }
        }
        scope.postSideEffect(TaskResult.DownloadTempFilesResult(successFileIds, failedItems))
    }
}
