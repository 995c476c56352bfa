/*
 * Lists the buttons a toolbar can hold, pairing a drawable resource for the icon with a string
 * resource for the text. A 0 in either slot names no resource for that part, since 0 is never a
 * valid Android resource id.
 */
package com.rennedex.works.drive.support.ui.toolbar

import com.rennedex.works.drive.support.R

enum class ToolbarMenuType(val iconId: Int, val textId: Int) {
    NONE(0, 0),
    /**
     * CLOSE, BACK and CHECK are icon-only with no text, while SELECT_ALL, SELECT_CLEAR and CONFIRM
     * further down are text-only with no icon.
     */
    CLOSE(R.drawable.ic_2025_close, 0),
    BACK(R.drawable.ic_2025_back, 0),
    CREATE_FOLDER(R.drawable.ic_2025_new_folder, R.string.drive_sub_filesviewer_label_create_folder),
    MORE(R.drawable.ic_2025_more, R.string.common_left_top_label_other),
    CHECK(R.drawable.ic_2025_check, 0),
    NOTICE(R.drawable.ic_2025_notice, R.string.drive_notification_desc_notice),
    /**
     * NEW_NOTICE shares NOTICE's text and differs only in its drawable.
     */
    NEW_NOTICE(R.drawable.ic_2025_new_notice, R.string.drive_notification_desc_notice),
    SETTING(R.drawable.ic_2025_setting, R.string.drive_whole_desc_setting),
    SEARCH(R.drawable.ic_2025_search, R.string.common_general_label_search),
    PROTECTED(R.drawable.ic_2025_main_rocked, R.string.drive_protected_desc_toolbtn),
    TRASH_ALL_DELETE(R.drawable.ic_2025_grid_delete_all, R.string.drive_trash_desc_btn_allremove),

    NOTIFICATION_SETTINGS(R.drawable.ic_2025_grid_setting, R.string.drive_notification_desc_setting),
    SELECT_ALL(0, R.string.drive_whole_desc_all_choice),
    SELECT_CLEAR(0, R.string.drive_dropdownitem_desc_choiece_cancel),
    EDIT_DOC(R.drawable.ic_2025_grid_edit_doc, R.string.common_input_button_edit),
    CONFIRM(0, R.string.common_button_label_confirm),
    ADD_MEMBER(R.drawable.ic_2025_add_member, R.string.drive_create_group_add),
}
