/*
 * Catalogues the blank-page states a screen can show, each as a triple of drawable, title string
 * and description string resources, so one value fully describes the placeholder. A slot set to 0
 * names no resource for that part, since 0 is never a valid Android resource id. Several states
 * differ only in which slots are 0, and some carry identical resources, so the enum value itself,
 * not its resources, separates those cases.
 */
package com.rennedex.works.drive.support.ui.emptypage

import com.rennedex.works.drive.support.R

enum class EmptyPageType(val imageId: Int, val titleId: Int, val descriptionId: Int) {
    /**
     * NONE fills every slot with 0, so it names no image, title or description.
     */
    NONE(0, 0, 0), ERROR_NETWORK(
        R.drawable.img_blank,
        R.string.drive_blank_network_disconnect_label,
        R.string.drive_blank_network_disconnect_content
    ),
    ERROR_SERVER(
        R.drawable.img_blank,
        R.string.drive_blank_server_error_label,
        R.string.drive_blank_server_error_content
    ),
    /**
     * ERROR_CHECK_SERVICE has a title but 0 as its description, so it names only one line of text.
     */
    ERROR_CHECK_SERVICE(
        R.drawable.img_blank,
        R.string.drive_blank_try_after_when_service_label,
        0
    ),
    /**
     * ERROR_TEMPORAL carries exactly the same three resources as ERROR_SERVER.
     */
    ERROR_TEMPORAL(
        R.drawable.img_blank,
        R.string.drive_blank_server_error_label,
        R.string.drive_blank_server_error_content
    ),
    ERROR_ACCESS_DENIED(
        R.drawable.img_blank,
        R.string.drive_blank_server_error_label,
        R.string.drive_blank_alert_resource_not_found_label
    ),
    EMPTY_MY_ROOT(
        R.drawable.img_blank2,
        R.string.drive_blank_empty_label,
        R.string.drive_blank_empty_content
    ),
    /**
     * The two share-root states use the same image and title and differ only in which description
     * string they name.
     */
    EMPTY_SHARE_ROOT_CREATE(
        R.drawable.img_blank6,
        R.string.drive_blank_not_created_share_label,
        R.string.drive_blank_not_created_share_content_for_admin
    ),
    EMPTY_SHARE_ROOT_ASK_ADMIN(
        R.drawable.img_blank6,
        R.string.drive_blank_not_created_share_label,
        R.string.drive_blank_not_created_share_content
    ),
    EMPTY_SOLREZA_ROOT_FILTERED(
        R.drawable.img_blank6,
        R.string.drive_blank_empty_invitation_label,
        R.string.drive_blank_empty_invitation_content
    ),
    EMPTY_SOLREZA_ROOT_ALL(
        R.drawable.img_blank6,
        R.string.drive_blank_empty_solreza_label,
        0
    ),
    /**
     * Of the _EDIT and _READ pairs, only EMPTY_DRIVE_ROOT_EDIT names a description;
     * EMPTY_DRIVE_ROOT_READ and both EMPTY_FILE_LIST entries set it to 0, which leaves the two
     * file-list entries identical.
     */
    EMPTY_DRIVE_ROOT_EDIT(
        R.drawable.img_blank2,
        R.string.drive_blank_empty_label,
        R.string.drive_blank_userspace_empty_able_content
    ),
    EMPTY_DRIVE_ROOT_READ(
        R.drawable.img_blank2,
        R.string.drive_blank_empty_label,
        0
    ),
    EMPTY_FILE_LIST_EDIT(
        R.drawable.img_blank2,
        R.string.drive_blank_empty_label,
        0
    ),
    EMPTY_FILE_LIST_READ(
        R.drawable.img_blank2,
        R.string.drive_blank_empty_label,
        0
    ),
    /**
     * EMPTY_MY_LIST repeats the resources of EMPTY_MY_ROOT.
     */
    EMPTY_MY_LIST(
        R.drawable.img_blank2,
        R.string.drive_blank_empty_label,
        R.string.drive_blank_empty_content
    ),
    EMPTY_SHARE_LIST(
        R.drawable.ic_2025_no_file,
        R.string.drive_blank_not_created_share_label,
        0
    ),
    EMPTY_HISTORY(
        R.drawable.img_blank3,
        R.string.drive_blank_no_activity_label,
        R.string.drive_blank_activity_not_exist_content
    ),
    EMPTY_LINK_HISTORY(
        R.drawable.img_blank3,
        R.string.common_left_top_desc_linkhistory,
        R.string.drive_blank_linkhistory_not_exist_content
    ),
    /**
     * Some entries from here on set the title to 0 and rely on the description alone, such as
     * EMPTY_LINK_INVITE_MEMBER and EMPTY_TRASH_NO_FOLDERS.
     */
    EMPTY_LINK_INVITE_MEMBER(
        R.drawable.img_blank6,
        0,
        R.string.drive_blank_guest_can_create_guest
    ),
    EMPTY_TRASH_NO_FOLDERS(
        R.drawable.img_blank7,
        0,
        R.string.drive_trash_message_trash_empty
    ),
    EMPTY_TRASH_FOLDERS_LIST(
        R.drawable.img_blank7,
        R.string.drive_trash_label_empty_folder,
        R.string.drive_trash_message_empty_folder,
    ),
    EMPTY_TRASH_MY_LIST(
        R.drawable.img_blank7,
        R.string.drive_trash_label_empty_trash,
        R.string.drive_trash_message_empty_trash
    ),
    EMPTY_TRANSFER_UPLOAD(R.drawable.img_blank2, 0, R.string.drive_transfer_message_check_upload),
    EMPTY_TRANSFER_DOWN(R.drawable.img_blank2, 0, R.string.drive_transfer_message_check_download_files),

    /**
     * ERROR_FAVORITE_NETWORK has no image and no title and puts the network-disconnect label in
     * the description slot, whereas ERROR_NETWORK uses that string as its title.
     */
    ERROR_FAVORITE_NETWORK(0, 0, R.string.drive_blank_network_disconnect_label),
    /**
     * EMPTY_FAVORITE_RECENT_LIST and EMPTY_FAVORITE_RECENT_ALL_LIST share a description and differ
     * only in that the latter names an image.
     */
    EMPTY_FAVORITE_RECENT_LIST(
        0,
        0,
        R.string.drive_quickpage_message_data_updated_open_file
    ),
    EMPTY_FAVORITE_RECENT_ALL_LIST(
        R.drawable.img_blank4,
        0,
        R.string.drive_quickpage_message_data_updated_open_file
    ),
    EMPTY_FAVORITE_QUICK_ACCESS_LIST(
        R.drawable.img_blank10,
        R.string.common_left_top_desc_quickaccess,
        R.string.drive_quickpage_message_quickaccess_empty_desc
    ),
    EMPTY_SEARCH_RESULT(
        R.drawable.img_blank5,
        R.string.common_search_label_searchresult,
        R.string.keep_blank_search_content
    ),
    /**
     * EMPTY_SEARCH_FOLDER_RESULT puts the search result label in the description slot with no
     * title, whereas EMPTY_SEARCH_RESULT uses it as the title.
     */
    EMPTY_SEARCH_FOLDER_RESULT(
        R.drawable.img_blank5,
        0,
        R.string.common_search_label_searchresult
    ),
    EMPTY_OFFLINE_FILE(
        R.drawable.ic_2025_no_file,
        R.string.drive_desc_set_offline_whole_feature,
        0
    ),
    EMPTY_PROTECTED_LIST(
        R.drawable.img_blank8,
        R.string.drive_protected_title_label_empty_item,
        R.string.drive_protected_desc_label_empty_item
    ),
    EMPTY_SHARE_LINK_BY_ME_LIST(
        R.drawable.img_blank11,
        R.string.template_link_not_exist_label,
        R.string.template_link_not_exist_with_create_content
    ),
    EMPTY_SHARE_LINK_FOLDER_LIST(
        R.drawable.img_blank11,
        R.string.template_bottomsheet_label_move_inner_folder,
        R.string.template_link_folder_blank_content
    ),
    EMPTY_SHARE_LINK_FOLDER_NOT_FOUND(
        R.drawable.img_blank11,
        0,
        R.string.drive_blank_not_exist_folder_content
    ),
    EMPTY_NOTIFICATION_LIST(
        R.drawable.img_blank9,
        0,
        R.string.drive_notification_message_empty
    ),
    EMPTY_DOMAIN_MEMBER(
        R.drawable.img_blank6,
        0,
        R.string.drive_blank_nodomain_member_content
    ),
    EMPTY_TENANT_MEMBER(
        R.drawable.img_blank6,
        0,
        R.string.drive_blank_no_guest_content
    ),
    EMPTY_FOLDER_PICKER(
        R.drawable.img_blank10,
        0,
        R.string.drive_blank_no_file_with_able_permission_content
    ),
    /**
     * EMPTY_MEMBER_SEARCH_RESULT matches EMPTY_SEARCH_RESULT except for its image.
     */
    EMPTY_MEMBER_SEARCH_RESULT(
        R.drawable.img_blank6,
        R.string.common_search_label_searchresult,
        R.string.keep_blank_search_content
    )

}
