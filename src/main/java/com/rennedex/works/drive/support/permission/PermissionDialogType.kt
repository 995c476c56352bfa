/*
 * Pairs each permission prompt with the string resources for its dialog title and description.
 * NONE carries 0 for both, so it has no text to show.
 */
package com.rennedex.works.drive.support.permission

import androidx.annotation.StringRes

import com.rennedex.works.drive.R

enum class PermissionDialogType(@StringRes val titleId: Int, @StringRes val description: Int) {
    /**
     * 0 is not a valid resource id, so passing these values to a resource lookup would fail.
     */
    NONE(titleId = 0, description = 0),
    CAMERA(titleId = R.string.need_camera_permission, description = R.string.camera_permission_description),
    CAMERA_STORAGE(titleId = R.string.need_camera_storage_video_permission, description = R.string.camera_storage_permission_description),
    STORAGE(titleId = R.string.file_management, description = R.string.storage_permission_description)
}
