package com.rennedex.works.drive.support.utils

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.rennedex.works.drive.support.R
import ui.dialog.CommonDialog

/**
 * The server errors that a screen shows in a dialog with one confirm button. The name of each type is the
 * server's error code; [actionType] is what the screen does once the user confirms.
 */
enum class ErrorType(@StringRes val messageId: Int, val actionType: ActionType = ActionType.NONE) {
    ACCESS_DENIED(R.string.error_type_access_denied, ActionType.POP),
    INTERNAL_SERVER_ERROR(R.string.error_type_internal_server_error),
    NOT_CORRECT_GET(R.string.error_type_not_correct_get),
    NOT_CORRECT_MAX(R.string.error_type_not_correct_max),
    NOT_CORRECT_SET(R.string.error_type_not_correct_set),
    NOT_FOUND(R.string.error_type_not_found, ActionType.POP),
    NOT_FOUND_FAIL_CREATE_LINK(R.string.error_type_not_found_fail_create_link, ActionType.POP),
    SAME_PASSWD(R.string.error_type_same_passwd),
    TOO_MANY_ITEMS_LINK(R.string.error_type_too_many_items_link),
    TOO_MANY_ITEMS_SHARE_FOLDER(R.string.error_type_too_many_items_share_folder),
    UNABLE_TO_CHANGE_DUE_TO_ACCESS_DENIES(R.string.error_type_unable_to_change_due_to_access_denies),
    UNABLE_TO_CHANGE_GROUP_MEMBER_ESG(R.string.error_type_unable_to_change_group_member_esg),
    URL_LINK_ALREADY_EXIST(R.string.error_type_url_link_already_exist),
    URL_LINK_INACCESSIBLE_OR_DELETED(R.string.error_type_url_link_inaccessible_or_deleted, ActionType.POP),
    WRITE_PERMISSION_NEEDED(R.string.error_type_write_permission_needed, ActionType.POP);

    /** The error dialog; confirming it hands [actionType] to [onHandled]. */
    @Composable
    fun show(onHandled: (ActionType?) -> Unit) {
        CommonDialog(
            onDismissRequest = { onHandled(actionType) },
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            text = stringResource(messageId),
            buttons = { ErrorTypeShowContent(onHandled, this).renderShowContent() },
        )
    }

    companion object {
        /** The type named by the server's code; an unknown or missing code is a server error. */
        fun fromErrorCode(errorCode: String?): ErrorType =
            entries.firstOrNull { it.name == errorCode } ?: INTERNAL_SERVER_ERROR

        fun from(errorCode: String?): ErrorType = fromErrorCode(errorCode)

        fun getActionType(type: ErrorType): ActionType = type.actionType
    }
}
