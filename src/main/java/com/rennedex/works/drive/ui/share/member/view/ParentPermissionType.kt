package com.rennedex.works.drive.ui.share.member.view

/**
 * Where a file's members come from: the drive or folder whose permission it inherits.
 */
enum class ParentPermissionType {
    NONE,
    SHARE_DRIVE,
    SOLREZA_DRIVE,
    SUB_PERMISSION_FOLDER,
    SHARED_FOLDER,
    MY_FOLDER_EDIT,
    MY_FOLDER_VIEW;

    /** The member view edits (add members, cancel the share) only the user's own shared folder. */
    val mode: Mode get() = if (this == MY_FOLDER_EDIT) Mode.EDIT else Mode.VIEW
}
