/*
 * Lists the kinds of file tasks, each bound to three string resources: the dialog message, the
 * cancel button label and the screen title. FileTaskFailActivity receives one of these as an
 * intent extra and passes it to its failure screen.
 */
package com.rennedex.works.drive.ui.file.task

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class FileTaskType(
    @StringRes val dialogTitleId: Int,
    @StringRes val dialogCancelButtonId: Int,
    @StringRes val screenTitleId: Int,
) {
    // 복사하기
    COPY(R.string.dialog_description_copy_await_drive, R.string.action_cencel, R.string.text_title_copy_await_drive),

    // 이동하기
    MOVE(R.string.dialog_description_move_await_drive, R.string.action_cencel, R.string.text_title_move_await_drive),

    // 삭제
    DELETE(R.string.msg_description_delete_file, R.string.action_cencel, R.string.text_add_file_failed_drive),

    // 휴지통
    TRASH_DELETE(R.string.msg_description_trash_delete_file, R.string.action_cencel, R.string.text_title_trash_delete_await_drive),

    // 휴지통에서 복원
    TRASH_RESTORE(R.string.msg_description_trash_delete_restore_file, R.string.action_cencel, R.string.text_title_trash_restore_await_drive),

    // 숨김 처리
    HIDE(R.string.msg_description_hide_hide_file, R.string.action_cencel, R.string.text_title_hide_await_drive),

    /**
     * SHOW reuses all three of HIDE's resources, so both show the same texts.
     */
    SHOW(R.string.msg_description_hide_hide_file, R.string.action_cencel, R.string.text_title_hide_await_drive),

    // 중요
    IMPORTANT(R.string.msg_description_important_none_file, R.string.action_cencel, R.string.text_title_trash_restore_await_drive),

    /**
     * IMPORTANT and UNIMPORTANT share TRASH_RESTORE's screen title and differ only in their
     * message.
     */
    UNIMPORTANT(R.string.msg_description_unimportant_none_file, R.string.action_cencel, R.string.text_title_trash_restore_await_drive),

    // 임시저장물 다운로드
    TEMP_DOWNLOAD(R.string.msg_description_temp_download_fail, R.string.action_cencel, R.string.text_temporary_file),

}
