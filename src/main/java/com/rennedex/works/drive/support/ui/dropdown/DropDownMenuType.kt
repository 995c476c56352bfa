/*
 * Lists the entries a drop-down menu can show, each pairing a drawable resource for its icon with
 * a string resource for its label, so one value carries all that a row needs. NONE holds 0 in both
 * slots, and 0 is never a valid Android resource id.
 */
package com.rennedex.works.drive.support.ui.dropdown

import com.rennedex.works.drive.support.R

enum class DropDownMenuType(val iconId: Int, val titleId: Int) {
    NONE(0, 0),
    VIEW_ORIGIN(R.drawable.ic_2025_grid_zoom, R.string.drive_dropdownitem_name_review),
    OFFLINE_ACCESS(R.drawable.ic_2025_grid_offline, R.string.drive_dropdownitem_name_offline),
    DOWNLOAD(R.drawable.ic_2025_grid_download, R.string.common_button_label_save),
    RENAME(R.drawable.ic_2025_grid_title_edit, R.string.common_input_label_name),
    MOVE(R.drawable.ic_2025_grid_move_to, R.string.common_left_top_label_move_to),
    COPY(R.drawable.ic_2025_grid_copy_to, R.string.common_left_top_label_copy_to),
    SHARE_LINK(R.drawable.ic_2025_grid_share, R.string.template_item_name_sharelink),
    /**
     * SHARE_LINK_MANAGE reuses the SHARE_LINK drawable and differs only in its label, so the icon
     * alone cannot tell the two apart.
     */
    SHARE_LINK_MANAGE(R.drawable.ic_2025_grid_share, R.string.template_item_desc_management),
    SHARE_TO_OTHER_APP(R.drawable.ic_2025_grid_share_to_other, R.string.common_bottom_btn_share_external),
    DELETE(R.drawable.ic_2025_grid_delete, R.string.common_bottom_btn_delete),
    ACTIVITY(R.drawable.ic_2025_grid_activity, R.string.directory_activity),
    DELETE_ALL_RECORD(R.drawable.ic_2025_delete_all_record, R.string.drive_dropdownitem_name_delerecord),
    SETTING_TRANSFER(R.drawable.ic_2025_setting, R.string.common_button_wifi_only);

}
