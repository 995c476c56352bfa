package drive.action

import Od.d_2
import kotlinx.coroutines.flow.FlowCollector

/** 진행 상황을 collect하여 DownloadTempFilesProgress 결과를 전달하는 클래스입니다. */
class ProgressCollector(
    private val scope: d_2<FileTaskState, TaskResult>
) : FlowCollector<Pair<Long, Int>> {
    override suspend fun emit(value: Pair<Long, Int>) {
        // first is the total of transferred bytes and second is the count of finished items.
        scope.c(TaskResult.DownloadTempFilesProgress(value.first, value.second))
    }
}
