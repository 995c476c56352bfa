/*
 * Turns a file task's type and a server error code into the Android string resource id of the
 * message to show. getErrorMessageRes is the only public entry point: it picks one of four private
 * tables by task type, and each table is a when over exact, case-sensitive code strings. Every
 * path falls back to R.string.global_error_unknown for an unlisted code, and for any task type
 * outside the eight named ones. Nothing is stored between calls.
 */
package app.common

import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.ui.file.task.FileTaskType

object ErrorMessageResolver {
    /**
     * HIDE and SHOW share one table, and only INVALID_PARAMETER depends on the direction: HIDE
     * gets the hidden-parameter message, and any other type passed in gets the visual-parameter
     * message.
     */
    private fun getHideShowErrorRes(
        fileTaskType: FileTaskType,
        errorCode: String
    ): Int = when (errorCode) {
        "INVALID_PARAMETER" -> if (fileTaskType == FileTaskType.HIDE) R.string.error_msg_hidden_wrong_param else R.string.error_msg_visual_wrong_param
        "TOO_MANY_ITEMS" -> R.string.error_msg_hidden_max
        "ACCESS_DENIED" -> R.string.error_msg_access_denied
        "DRIVE_FOLDER_NOT_EXIST" -> R.string.error_msg_fail_solreza_folder
        else -> R.string.global_error_unknown
    }

    /**
     * The message is chosen from errorCode alone. Several codes share a message: DUPLICATE_NAME
     * and RESOURCE_ALREADY_EXIST both give error_msg_duplicated, WRITE_PERMISSION_NEEDED and
     * READ_ONLY_STATE both give error_msg_folder_move_access_denied, and INVALID_RESOURCE_NAME and
     * INVALID_TO_FOLDER both give error_msg_unable_move.
     */
    private fun getCopyMoveErrorRes(
        fileTaskType: FileTaskType,
        errorCode: String,
        isFolder: Boolean,
        driveType: DriveType?
    ): Int = when (errorCode) {
        "PATH_CONFLICT" -> R.string.error_msg_fail_crc_space
        "DUPLICATE_NAME" -> R.string.error_msg_duplicated
        "RESOURCE_ALREADY_EXIST" -> R.string.error_msg_duplicated
        "NOT_FOUND" -> R.string.error_msg_not_found_parameter
        "LOCKED_FILE" -> R.string.error_msg_block_file
        "ACCESS_DENIED" -> R.string.error_msg_access_denied
        "WRITE_PERMISSION_NEEDED_SUBDIRECTORY" -> R.string.error_msg_has_no_auth_sub_folder
        "WRITE_PERMISSION_NEEDED" -> R.string.error_msg_folder_move_access_denied
        "READ_ONLY_STATE" -> R.string.error_msg_folder_move_access_denied
        "SHARE_FOLDER_NOT_ALLOWED" -> R.string.share_drive_move_restricted_toast
        "FORBIDDEN" -> R.string.error_msg_has_no_auth_folder
        "EXCEED_CAPACITY" -> R.string.error_msg_fail_copy_space
        "OVER_TOTAL_PATH_LENGTH" -> R.string.error_msg_limitation_count
        "RESOURCE_HAS_VIRUS" -> R.string.error_msg_virus_infected
        "FILE_INCOMPLETE" -> R.string.error_msg_copy_fail_temp
        "INVALID_RESOURCE_NAME" -> R.string.error_msg_unable_move
        "UNSUPPORTED_MEDIA_TYPE" -> R.string.error_msg_unsupported_folder
        "INVALID_TO_FOLDER" -> R.string.error_msg_unable_move
        else -> R.string.global_error_unknown
    }

    /**
     * isFolder only matters for NOT_FOUND and LOCKED_FILE. For example, LOCKED_FILE gives
     * error_msg_block_file for a folder and error_msg_fail_delete_locked_file for a file.
     */
    private fun getDeleteErrorRes(errorCode: String, isFolder: Boolean): Int = when (errorCode) {
        "NOT_FOUND" -> if (isFolder) R.string.error_msg_not_found_folder else R.string.error_msg_not_found_file
        "LOCKED_FILE" -> if (isFolder) R.string.error_msg_block_file else R.string.error_msg_fail_delete_locked_file
        "ACCESS_DENIED" -> R.string.error_msg_access_denied
        "WRITE_PERMISSION_NEEDED" -> R.string.error_msg_folder_move_access_denied
        "WRITE_PERMISSION_NEEDED_SUBDIRECTORY" -> R.string.error_msg_delete_file
        "INVALID_PARAMETER" -> R.string.error_msg_has_no_auth_folder
        else -> R.string.global_error_unknown
    }

    /**
     * Serves both restoring from trash and deleting from trash. ACCESS_DENIED and both
     * write-permission codes all give error_msg_fail_restore_file. DRIVE_FOLDER_NOT_EXIST gives
     * the folder not-found message even when isFolder is false.
     */
    private fun getTrashErrorRes(errorCode: String, isFolder: Boolean): Int = when (errorCode) {
        "PATH_CONFLICT" -> R.string.error_msg_duplicated_restore
        "NOT_FOUND" -> if (isFolder) R.string.error_msg_restore_not_found_folder else R.string.error_msg_restore_not_found_file
        "DRIVE_FOLDER_NOT_EXIST" -> R.string.error_msg_restore_not_found_folder
        "LOCKED_FILE" -> if (isFolder) R.string.error_msg_block_file else R.string.error_msg_fail_delete_locked_file
        "ACCESS_DENIED" -> R.string.error_msg_fail_restore_file
        "WRITE_PERMISSION_NEEDED_SUBDIRECTORY" -> R.string.error_msg_fail_restore_file
        "WRITE_PERMISSION_NEEDED" -> R.string.error_msg_fail_restore_file
        "INVALID_PARAMETER" -> R.string.error_msg_restore_invalid_param
        else -> R.string.global_error_unknown
    }

    /**
     * Example: MOVE with "LOCKED_FILE" goes to the copy/move table and gives error_msg_block_file.
     * DELETE with the same code and isFolder false gives error_msg_fail_delete_locked_file. A code
     * of "locked_file" in lower case matches nothing and gives the unknown message.
     */
    fun getErrorMessageRes(
        fileTaskType: FileTaskType,
        errorCode: String,
        isFolder: Boolean, // 돌아오는 값이 없이 FILE, FOLDER 만 있음.
        driveType: DriveType?
    ): Int = when (fileTaskType) {
        FileTaskType.COPY, FileTaskType.MOVE ->
            getCopyMoveErrorRes(fileTaskType, errorCode, isFolder, driveType)
        FileTaskType.DELETE ->
            getDeleteErrorRes(errorCode, isFolder)
        FileTaskType.TRASH_RESTORE, FileTaskType.TRASH_DELETE ->
            getTrashErrorRes(errorCode, isFolder)
        FileTaskType.HIDE, FileTaskType.SHOW ->
            getHideShowErrorRes(fileTaskType, errorCode)
        else -> R.string.global_error_unknown
    }
}
