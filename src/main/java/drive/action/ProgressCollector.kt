/*
 * Forwards each (transferred bytes, finished count) pair as a DownloadTempFilesProgress side
 * effect on the given scope, posting once per emitted value.
 */
package drive.action

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.flow.FlowCollector

/** 진행 상황을 collect하여 DownloadTempFilesProgress 결과를 전달하는 클래스입니다. */
class ProgressCollector(
    private val scope: Syntax<FileTaskState, TaskResult>
) : FlowCollector<Pair<Long, Int>> {
    override suspend fun emit(value: Pair<Long, Int>) {
        scope.postSideEffect(TaskResult.DownloadTempFilesProgress(value.first, value.second))
    }
}
