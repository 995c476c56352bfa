package app.permission

import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType

/**
 * The parent whose members a file or folder inherits: its type, id and root folder name.
 */
data class FilePermission(
    val parentPermissionType: ParentPermissionType,
    val parentId: String,
    val itemRootFolderName: String?,
)
