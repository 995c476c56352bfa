/*
 * Validates a create request and posts exactly one CreateFileResult side effect. Empty names are
 * rejected up front. Folders go through createFolder and every other type goes through
 * createDocument. An INVALID_RESOURCE_NAME outcome is swapped for the more detailed code that
 * validateResourceName returns.
 */
package drive.action

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.ui.transfer.NewFileType

/**
 * 파일(또는 폴더) 생성 전 이름 유효성을 검사하고 ViewModel 접근자를 호출하는 Lambda 클래스입니다.
 * NewFileType에 따라 폴더 생성과 문서 생성 로직으로 분기됩니다.
 */
class CreateFileLambda(
    private val action: DriveAction.CreateFile,
    private val viewModel: FileTaskViewModel,
) {
    suspend fun invoke(scope: Syntax<FileTaskState, TaskResult>) {
        // An empty name never reaches the view model; only the EMPTY_NAME code is posted.
        if (action.fileName.isEmpty()) {
            scope.postSideEffect(TaskResult.CreateFileResult("EMPTY_NAME"))
            return
        }
        when (action.newFileType) {
            NewFileType.FOLDER -> {
                val createResult = viewModel.createFolder(action.parentId, action.fileName)
                // The second argument true asks for the folder-name variant of the detailed code.
                val errorCode = if (createResult == "INVALID_RESOURCE_NAME") {
                    viewModel.validateResourceName(action.fileName, true)
                } else {
                    createResult
                }
                scope.postSideEffect(TaskResult.CreateFileResult(errorCode))
            }
            else -> {
                val existing = viewModel.getFile(action.parentId)
                // If the parent entity is missing, location 0 is used and creation still proceeds.
                val resourceLocation = existing?.resourceLocation ?: 0
                val createResult = viewModel.createDocument(
                    newFileType = action.newFileType,
                    parentId = action.parentId,
                    resourceLocation = resourceLocation,
                    fileName = action.fileName,
                )
                // 생성 실패 시 유효하지 않은 이름인 경우 상세 에러 코드 반환
                var errorCode = createResult.first
                if (errorCode == "INVALID_RESOURCE_NAME") {
                    errorCode = viewModel.validateResourceName(action.fileName, false)
                }
                // A null second value from createDocument is posted as an empty string.
                scope.postSideEffect(TaskResult.CreateFileResult(errorCode, createResult.second ?: ""))
            }
        }
    }
}
