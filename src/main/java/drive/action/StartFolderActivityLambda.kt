package drive.action

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.database.model.toFileInfo

/**
 * StartFolderActivity 액션을 처리하는 클래스입니다.
 * fileEntity를 FileInfo로 변환하여 StartFolderActivity 결과를 전달합니다.
 */
class StartFolderActivityLambda(private val action: DriveAction.StartFolderActivity) {
    suspend fun invoke(scope: Syntax<FileTaskState, TaskResult>) {
        // The entity's file name is passed on its own, alongside the converted FileInfo.
        scope.postSideEffect(TaskResult.StartFolderActivity(action.fileEntity.toFileInfo(), action.fileEntity.fileName))
    }
}
