package drive.action

import org.orbitmvi.orbit.syntax.Syntax

/**
 * 이름 변경 전 파일명 유효성을 검사하는 Lambda 클래스입니다.
 * 빈 이름, 확장자 포함 결합, 동일 이름 확인, 잠금/유효하지 않은 이름 처리를 담당합니다.
 */
class RenameLambda(
    private val action: DriveAction.Rename,
    private val viewModel: FileTaskViewModel,
) {
    suspend fun invoke(scope: Syntax<FileTaskState, TaskResult>) {
        // An empty name is rejected before any extension is added, so an extension alone is never
        // submitted.
        if (action.fileName.isEmpty()) {
            scope.postSideEffect(TaskResult.RenameResult("EMPTY_NAME"))
            return
        }
        val finalName =
            if (action.extension.isNotEmpty()) "${action.fileName}.${action.extension}" else action.fileName
        val existing = viewModel.getFile(action.fileId)
        // 현재 이름과 동일한 경우 변경 없음 처리
        if (existing?.fileName == finalName) {
            scope.postSideEffect(TaskResult.RenameResult(""))
            return
        }
        var errorCode = viewModel.rename(action.fileId, finalName)
        // 폴더/파일 잠금 구분 처리 및 유효하지 않은 이름 상세 코드 조회
        if (errorCode == "LOCKED_FILE") {
            errorCode = if (action.isFolder) "LOCKED_FILE_FOLDER" else "LOCKED_FILE_FILE"
        } else if (errorCode == "INVALID_RESOURCE_NAME") {
            // The generic invalid-name code is replaced by the detailed code for this name and
            // item kind.
            errorCode = viewModel.validateResourceName(finalName, action.isFolder)
        }
        scope.postSideEffect(TaskResult.RenameResult(errorCode))
    }
}
