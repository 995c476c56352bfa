/*
 * Holds rename error id and duplicate-handling choice; defaults mean no pending error.
 */
package drive.action

import com.rennedex.works.drive.ui.file.task.DuplicateProcessType

data class FileTaskState(
    val renameErrorId: Int = 0,
    val duplicateProcessType: DuplicateProcessType = DuplicateProcessType.NONE
)
