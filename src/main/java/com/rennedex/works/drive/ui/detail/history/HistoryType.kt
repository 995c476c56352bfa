/*
 * Maps each activity type to string resources for single-item text, multi-item text and, for some
 * types, a file-specific text. The companion resolves raw type strings by matching constant names
 * without regard to case. It also sorts types into the create, update, move and delete filter
 * groups that HistoryPagingSource uses to drop activities.
 */
package com.rennedex.works.drive.ui.detail.history

import com.rennedex.works.drive.R

/**
 * fileDesc defaults to 0, so only UPLOAD, DELETE, RENAME, MOVE and TRASH_RESTORE carry a
 * file-specific string; for the others it stays 0, which Android treats as no resource.
 */
enum class HistoryType(val desc: Int, val multiDesc: Int, val fileDesc: Int = 0) {
    UPLOAD(
        desc = R.string.drive_activity_upload,
        multiDesc = R.string.drive_activity_upload_files,
        fileDesc = R.string.drive_activity_upload
    ),
    /**
     * desc and multiDesc point at the same resource, so the text does not change with the number
     * of items; the same holds for every constant from LINK_CREATE onward.
     */
    CREATE(
        desc = R.string.drive_activity_create_folder,
        multiDesc = R.string.drive_activity_create_folder
    ),
    UPDATE(
        desc = R.string.drive_activity_update_file,
        multiDesc = R.string.drive_activity_update_files,
    ),
    DELETE(
        desc = R.string.drive_activity_delete_folder,
        multiDesc = R.string.drive_activity_delete_folders,
        fileDesc = R.string.drive_activity_delete_file
    ),
    RENAME(
        desc = R.string.drive_activity_changed_folder_name,
        multiDesc = R.string.drive_activity_changed_folder_names,
        fileDesc = R.string.drive_activity_changed_file_name
    ),
    MOVE(
        desc = R.string.drive_activity_move_folder,
        multiDesc = R.string.drive_activity_move_folders,
        fileDesc = R.string.drive_activity_moved_file
    ),
    /**
     * Reuses UPDATE's strings, so a restored revision reads the same as an updated file; both also
     * fall in the update filter group.
     */
    REVISION_RESTORE(
        desc = R.string.drive_activity_update_file,
        multiDesc = R.string.drive_activity_update_files
    ),
    TRASH_RESTORE(
        desc = R.string.drive_activity_restore_folder,
        multiDesc = R.string.drive_activity_restore_folders,
        fileDesc = R.string.drive_activity_restore_folder
    ),
    LOCK(
        desc = R.string.drive_activity_lock_folder,
        multiDesc = R.string.drive_activity_lock_folders
    ),
    UNLOCK(
        desc = R.string.drive_activity_unlock_folder,
        multiDesc = R.string.drive_activity_unlock_folders
    ),
    LINK_CREATE(
        desc = R.string.drive_activity_create_link,
        multiDesc = R.string.drive_activity_create_link
    ),
    LINK_MODIFY(
        desc = R.string.drive_activity_update_link,
        multiDesc = R.string.drive_activity_update_link
    ),
    LINK_DELETE(
        desc = R.string.drive_activity_delete_link,
        multiDesc = R.string.drive_activity_delete_link
    ),
    /**
     * This is the only constant in none of the four filter groups, so HistoryPagingSource keeps
     * these activities whatever the filter says.
     */
    LINK_RESET_PASSWORD(
        desc = R.string.drive_activity_reset_link_password,
        multiDesc = R.string.drive_activity_reset_link_password
    ),
    SHARE_CREATE(
        desc = R.string.drive_activity_share_folder_setting,
        multiDesc = R.string.drive_activity_share_folder_setting
    ),
    SHARE_ADD_MEMBER(
        desc = R.string.drive_activity_share_folder_setting,
        multiDesc = R.string.drive_activity_share_folder_setting
    ),
    SHARE_REMOVE_MEMBER(
        desc = R.string.drive_activity_remove_folder_sharing_member,
        multiDesc = R.string.drive_activity_remove_folder_sharing_member
    ),
    SHARE_DELETE(
        desc = R.string.drive_activity_remove_all_folder_sharing_member,
        multiDesc = R.string.drive_activity_remove_all_folder_sharing_member
    ),
    PERMISSION_CREATE(
        desc = R.string.drive_activity_shared_folder,
        multiDesc = R.string.drive_activity_shared_folder
    ),
    PERMISSION_ADD_MEMBER(
        desc = R.string.drive_activity_shared_folder_member,
        multiDesc = R.string.drive_activity_shared_folder_member
    ),
    PERMISSION_REMOVE_MEMBER(
        desc = R.string.drive_activity_removed_share_member,
        multiDesc = R.string.drive_activity_removed_share_member
    ),
    PERMISSION_DELETE(
        desc = R.string.drive_activity_changed_all_share_member,
        multiDesc = R.string.drive_activity_changed_all_share_member
    );

    companion object {
        /**
         * Compares the raw string with constant names and ignores case, so "move" resolves to
         * MOVE; a null or unknown string yields null.
         */
        fun findByName(type: String?) = entries.find {
            it.name.equals(type, ignoreCase = true)
        }

        /**
         * Each group check uses Kotlin's nullable String.equals, which returns false for null here
         * because every constant name is non-null, so a null type belongs to no group. Sharing
         * grants, permission grants and link creation all count as create.
         */
        fun isCreateType(activityType: String?) =
            activityType.equals(UPLOAD.name, true) ||
                    activityType.equals(CREATE.name, true) ||
                    activityType.equals(HistoryType.SHARE_CREATE.name, true) ||
                    activityType.equals(HistoryType.SHARE_ADD_MEMBER.name, true) ||
                    activityType.equals(HistoryType.PERMISSION_CREATE.name, true) ||
                    activityType.equals(HistoryType.PERMISSION_ADD_MEMBER.name, true) ||
                    activityType.equals(HistoryType.LINK_CREATE.name, true)


        /**
         * LOCK, UNLOCK, LINK_MODIFY, SHARE_DELETE and PERMISSION_DELETE count as updates rather
         * than deletes, so switching off CHANGE hides them.
         */
        fun isUpdateType(activeType: String?) =
            activeType.equals(RENAME.name, true) ||
                    activeType.equals(UPDATE.name, true) ||
                    activeType.equals(REVISION_RESTORE.name, true) ||
                    activeType.equals(LOCK.name, true) ||
                    activeType.equals(UNLOCK.name, true) ||
                    activeType.equals(LINK_MODIFY.name, true) ||
                    activeType.equals(SHARE_DELETE.name, true) ||
                    activeType.equals(PERMISSION_DELETE.name, true)


        fun isMoveType(activeType: String?) = activeType.equals(MOVE.name, true)


        /**
         * TRASH_RESTORE, LINK_DELETE and the member removals sit in the delete group, so switching
         * off DELETE also hides restores from trash.
         */
        fun isDeleteType(activeType: String?) = activeType.equals(DELETE.name, true) ||
                activeType.equals(TRASH_RESTORE.name, true) ||
                activeType.equals(LINK_DELETE.name, true) ||
                activeType.equals(SHARE_REMOVE_MEMBER.name, true) ||
                activeType.equals(PERMISSION_REMOVE_MEMBER.name, true)
    }
}
