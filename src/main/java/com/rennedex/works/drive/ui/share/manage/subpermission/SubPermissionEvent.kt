/*
 * Events the screen raises: editing or viewing members with a permission context, or closing with
 * a flag about returning to the parent.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

import com.rennedex.works.drive.data.model.DriveType
import app.permission.FilePermission

sealed class SubPermissionEvent {
    data class EditMembers(val driveType: DriveType, val fileId: String, val parentPermission: FilePermission?) : SubPermissionEvent()
    data class ViewMembers(val parentPermission: FilePermission) : SubPermissionEvent()
    data class Close(val popBackToParent: Boolean) : SubPermissionEvent()
}
