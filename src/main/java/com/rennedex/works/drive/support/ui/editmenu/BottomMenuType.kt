/*
 * Lists the actions a bottom menu can offer, each pairing a drawable resource for its icon with a
 * string resource for its label. UNKNOWN holds 0 in both slots, which Android never assigns as a
 * resource id.
 */
package com.rennedex.works.drive.support.ui.editmenu

import com.rennedex.works.drive.support.R

// 하단 메뉴
enum class BottomMenuType(val iconId: Int, val titleId: Int) {
    UNKNOWN(0, 0),
    COPY(R.drawable.ic_2025_bottom_copy_to, R.string.common_left_top_label_copy_to),
    MOVE(R.drawable.ic_2025_bottom_move_to, R.string.common_left_top_label_move_to),
    SHARE(R.drawable.ic_2025_bottom_share, R.string.common_bottom_btn_share),
    DELETE(R.drawable.ic_2025_bottom_delete, R.string.common_bottom_btn_delete),
    HIDE(R.drawable.ic_2025_hide, R.string.drive_dropdownitem_name_hide),
    SHOW(R.drawable.ic_2025_show, R.string.drive_dropdownitem_name_show),
    IMPORTANT(R.drawable.ic_2025_star, R.string.drive_dropdownitem_name_important),
    /**
     * IMPORTANT and UNIMPORTANT share one star drawable, so only the label tells them apart.
     */
    UNIMPORTANT(R.drawable.ic_2025_star, R.string.drive_dropdownitem_name_non),
    COMMENT(R.drawable.ic_2025_grid_comment, R.string.common_left_top_label_comment),
    TRASH_RESTORE(R.drawable.ic_2025_grid_restore, R.string.drive_whole_label_restore),
    /**
     * TRASH_REMOVE uses the same drawable as DELETE but a different label.
     */
    TRASH_REMOVE(R.drawable.ic_2025_bottom_delete, R.string.drive_whole_label_delete),
    DOWNLOAD(R.drawable.ic_2025_bottom_download, R.string.common_button_label_save),
    OFFLINE_ACCESS_OFF(R.drawable.ic_2025_bottom_offline, R.string.drive_common_offline_icon_description),
    MORE(R.drawable.ic_2025_grid_style1, R.string.common_left_top_label_other)
}
