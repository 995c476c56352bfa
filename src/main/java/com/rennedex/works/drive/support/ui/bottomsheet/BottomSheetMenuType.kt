/*
 * Lists the entries a bottom-sheet menu can show, each bundling an icon drawable, a title string,
 * an optional description and an optional color. The entries fall into groups: item actions, sort
 * options whose titles come from OrderByType and TrashOrderByType, items using the add_btn
 * drawables, revision actions, folder member and permission choices, folder and share management,
 * and scan targets. A value of 0 for iconId or descriptionId means none.
 */
package com.rennedex.works.drive.support.ui.bottomsheet

import androidx.annotation.StringRes

import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.ui.trash.TrashOrderByType

import androidx.compose.ui.graphics.Color

enum class BottomSheetMenuType(val iconId: Int = 0, @StringRes val titleId: Int, @StringRes val descriptionId: Int = 0, val color: Color? = null) {
    /**
     * NONE and DIVIDER have title 0 and no icon. These ids must not reach a resource lookup,
     * because 0 is not a valid resource.
     */
    NONE(titleId = 0),

    DIVIDER(titleId = 0),

    DOWNLOAD(iconId = R.drawable.btn_can_download, titleId = R.string.download),

    COPY(iconId = R.drawable.btn_can_copy, titleId = R.string.bottom_button_copy),

    MOVE(iconId = R.drawable.btn_can_move, titleId = R.string.move),

    PREVIEW(iconId = R.drawable.btn_can_detail, titleId = R.string.bottom_button_detail),

    WEB_OFFICE(iconId = R.drawable.btn_can_open_web, titleId = R.string.web_office),

    DELETE(iconId = R.drawable.btn_can_delete, titleId = R.string.bottom_button_remove),

    REVISION(iconId = R.drawable.btn_can_revision, titleId = R.string.history),

    /**
     * The pin, important and lock pairs each share one drawable, so only the title tells the two
     * entries apart.
     */
    ADD_PIN_QUICK_ACCESS(iconId = R.drawable.btn_can_bookmark, titleId = R.string.add_pin_quick_access),

    REMOVE_UNPIN_QUICK_ACCESS(iconId = R.drawable.btn_can_bookmark, titleId = R.string.remove_unpin_quick_access),

    OPEN_FILE_LOCATION(iconId = R.drawable.bottom_button_location, titleId = R.string.open_file_location),

    IMPORTANT(iconId = R.drawable.ic_file_impt_on, titleId = R.string.important_file),

    UNIMPORTANT(iconId = R.drawable.ic_file_impt_on, titleId = R.string.un_important_file),

    LOCK(iconId = R.drawable.ic_file_lock_on, titleId = R.string.lock),

    UNLOCK(iconId = R.drawable.ic_file_lock_on, titleId = R.string.unlock),

    TRASH_RESTORE(iconId = R.drawable.ic_file_recover, titleId = R.string.restore),

    TRASH_DELETE(iconId = R.drawable.btn_can_delete, titleId = R.string.perma_delete),

    /**
     * Sort entries reuse the title of the matching OrderByType, so the menu label stays the same
     * as the sort type's own. These entries have no icon.
     */
    UPDATED_USER(titleId = OrderByType.UPDATE_USER.title),

    CREATED_TIME(titleId = OrderByType.CREATED_TIME.title),

    SHARE_LINK_CREATED_TIME(titleId = OrderByType.SHARE_LINK_CREATE_TIME.title),

    MODIFIED_TIME(titleId = OrderByType.MODIFIED_TIME.title),

    FILE_NAME(titleId = OrderByType.FILE_NAME.title),

    FILE_SIZE(titleId = OrderByType.FILE_SIZE.title),

    /**
     * Trash sort entries take their titles from TrashOrderByType.resNameId rather than
     * OrderByType.
     */
    TRASH_NAME(titleId = TrashOrderByType.FILE_NAME.resNameId),

    TRASH_SIZE(titleId = TrashOrderByType.FILE_SIZE.resNameId),

    TRASH_PATH(titleId = TrashOrderByType.ORIGINAL_PATH.resNameId),

    TRASH_DELETED_TIME(titleId = TrashOrderByType.DELETE_TIME.resNameId),

    ACTIVITY(iconId = R.drawable.btn_can_act, titleId = R.string.bottom_button_activity),

    OFFLINE_ACCESS(iconId = R.drawable.btn_can_offline_access_add_new, titleId = R.string.offline_access),

    RENAME(iconId = R.drawable.bottom_button_rename, titleId = R.string.bottom_button_rename),

    /**
     * These entries use the add_btn drawables, unlike the btn_can action icons above.
     */
    FILE(iconId = R.drawable.add_btn_file, titleId = R.string.file),

    PHOTO_VIDEO(iconId = R.drawable.add_btn_photo, titleId = R.string.photo_video),

    CAMERA(iconId = R.drawable.add_btn_camera, titleId = R.string.camera),

    SHARE_DRIVE(iconId = R.drawable.add_btn_share, titleId = R.string.drive_sharing_folder),

    FOLDER(iconId = R.drawable.add_btn_folder, titleId = R.string.folder),

    DOCX(iconId = R.drawable.add_btn_word, titleId = R.string.word),

    PPTX(iconId = R.drawable.add_btn_ppt, titleId = R.string.t_power_point),

    XLSX(iconId = R.drawable.add_btn_sheets, titleId = R.string.sheets),

    /**
     * Revision entries reuse the PREVIEW, DOWNLOAD and DELETE drawables. REVISION_RESTORE uses
     * bottom_button_move, not the btn_can_move icon used by MOVE.
     */
    REVISION_PREVIEW(iconId = R.drawable.btn_can_detail, titleId = R.string.bottom_button_detail),

    REVISION_SAVE(iconId = R.drawable.btn_can_download, titleId = R.string.revision_save),

    REVISION_RESTORE(iconId = R.drawable.bottom_button_move, titleId = R.string.revision_restore),

    REVISION_DELETE(iconId = R.drawable.btn_can_delete, titleId = R.string.revision_delete),

    /**
     * Member and permission choices carry no icon. Only WRITE and READ have a description line.
     */
    MEMBERS(titleId = R.string.solreza_folder_members_sub),

    DOMAIN(titleId = R.string.solreza_folder_members_domain),

    TENANT(titleId = R.string.solreza_folder_members_tenant),

    ALLOW(titleId = R.string.solreza_folder_members_solreza_allow_sub),

    DISALLOW(titleId = R.string.solreza_folder_members_solreza_disallow_sub),

    PUBLIC(titleId = R.string.solreza_folder_members_solreza_public_sub),

    PRIVATE(titleId = R.string.solreza_folder_members_solreza_private_sub),

    WRITE(titleId = R.string.solreza_folder_members_solreza_write_sub, descriptionId = R.string.solreza_folder_members_solreza_write_description),

    READ(titleId = R.string.solreza_folder_members_solreza_read_sub, descriptionId = R.string.solreza_folder_members_solreza_read_description),

    REMOVE_FROM_MEMBER(titleId = R.string.solreza_folder_members_remove_member_sub),

    SOLREZA_SETTING(iconId = R.drawable.bottom_button_setting, titleId = R.string.groupware_integration_drive_folder_setting),

    SOLREZA_SHOW(iconId = R.drawable.bottom_button_show, titleId = R.string.groupware_integration_drive_folder_show),

    SOLREZA_HIDE(iconId = R.drawable.bottom_button_hide, titleId = R.string.groupware_integration_drive_folder_hide),

    /**
     * SOLREZA_SETTING, SHARE_DRIVE_MANAGE and SUB_PERMISSION share the bottom_button_setting
     * drawable and differ only in title.
     */
    SHARE_DRIVE_MANAGE(iconId = R.drawable.bottom_button_setting, titleId = R.string.drive_sharing_folder_manage),

    SUB_PERMISSION(iconId = R.drawable.bottom_button_setting, titleId = R.string.permission_setting),

    SHARED_FOLDER_LEAVE(iconId = R.drawable.btn_folder_mng_out, titleId = R.string.leave_drive_sharing_folder),

    SHARE_MY_FOLDER(iconId = R.drawable.btn_share_my_folder, titleId = R.string.my_folder),

    /**
     * The folder sharing pair and the share link pair below each share an icon; their titles
     * separate creating from managing.
     */
    SHARE_MY_FOLDER_MANAGE(iconId = R.drawable.btn_share_my_folder, titleId = R.string.share_my_folder),

    SHARE_LINK(iconId = R.drawable.btn_can_share, titleId = R.string.create_share_link),

    SHARE_LINK_MANAGE(iconId = R.drawable.btn_can_share, titleId = R.string.send_share_link),

    SHARE_TO_OTHER_APP(iconId = R.drawable.bottom_button_share, titleId = R.string.share_to_other_app_target),

    SCAN(iconId = R.drawable.add_btn_scan, titleId = R.string.scan_to_drive),

    /**
     * SCAN_PDF and SCAN_JPEG reuse the drawables of FILE and PHOTO_VIDEO.
     */
    SCAN_PDF(iconId = R.drawable.add_btn_file, titleId = R.string.scan_tab_to_pdf),

    SCAN_JPEG(iconId = R.drawable.add_btn_photo, titleId = R.string.scan_tab_to_jpeg)
}
