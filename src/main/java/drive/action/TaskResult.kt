/*
 * Lists the outcomes a file task can report as one sealed hierarchy, so a `when` over TaskResult
 * can be exhaustive without an else branch. Most variants wrap a single result string for one
 * operation. Folder navigation, file creation and temp-file downloads carry richer payloads. A
 * temp-file download reports through three variants: progress, a completed success/failure split,
 * or a thrown error.
 */
package drive.action

import app.drive.list.FileTreeInfo

sealed class TaskResult {
    data class CopyResult(val result: String) : TaskResult()

    data class MoveResult(val result: String) : TaskResult()

    data class RenameResult(val result: String) : TaskResult()

    data class ShowSolrezaDriveResult(val result: String) : TaskResult()

    data class HideSolrezaDriveResult(val result: String) : TaskResult()

    data class RestoreResult(val result: String) : TaskResult()

    data class TrashDeleteResult(val result: String) : TaskResult()

    data class LockResult(val result: String) : TaskResult()

    data class UnlockResult(val result: String) : TaskResult()

    data class DeleteResult(val result: String) : TaskResult()

    data class LeaveSharedFolderResult(val result: String) : TaskResult()

    data class PinQuickAccessResult(val result: String) : TaskResult()

    data class AddAndPinQuickAccessResult(val result: String) : TaskResult()

    data class RemoveAndUnpinQuickAccessResult(val result: String) : TaskResult()

    /**
     * Carries what is needed to open a folder rather than a status string.
     */
    data class StartFolderActivity(val fileTreeInfo: FileTreeInfo, val fileName: String) : TaskResult()

    data class ProtectResult(val result: String) : TaskResult()

    data class UnprotectResult(val result: String) : TaskResult()

    data class CreateFileResult(val result: String, val fileId: String = "") : TaskResult()

    /**
     * A Set means repeated successful entries collapse to one, while failures are kept as a list
     * of per-item details.
     */
    data class DownloadTempFilesResult(
        val successSet: Set<String>,
        val failList: List<FileTaskFailInfo<String>>
    ) : TaskResult()

    data class DownloadTempFilesFail(val error: Throwable) : TaskResult()

    /**
     * downloadedSize is a Long so large running totals do not overflow Int.
     */
    data class DownloadTempFilesProgress(
        val downloadedSize: Long,
        val finishedCount: Int
        ) : TaskResult()
}
