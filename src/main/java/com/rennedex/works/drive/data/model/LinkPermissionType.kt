/*
 * Defines share-link permission levels, each pairing title and description string resources with a
 * flag for levels offered only on folders. The companion turns stored names back into entries.
 */
package com.rennedex.works.drive.data.model

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class LinkPermissionType(@StringRes val title: Int, @StringRes val description: Int, val isFolderOnlyType: Boolean) {
    EDIT(R.string.link_permission_edit,R.string.link_permission_edit_description,false),
    UPLOAD_DOWNLOAD(R.string.link_permission_upload_download,R.string.link_permission_upload_download_description,true),
    UPLOAD(R.string.link_permission_upload,R.string.link_permission_upload_description,true),
    DOWNLOAD(R.string.link_permission_download,R.string.link_permission_download_description,false),
    PREVIEW(R.string.link_permission_preview,R.string.link_permission_preview_description,false);

    companion object {
        /**
         * Exact, case-sensitive match on the entry name; null or unknown text falls back to
         * PREVIEW, so "edit" gives PREVIEW.
         */
        fun fromName(value: String?) = entries.firstOrNull { it.name == value } ?: PREVIEW
        /**
         * Same lookup, but a miss gives null instead of a default.
         */
        fun fromNameOrNull(value: String?) = entries.firstOrNull { it.name == value }
    }
}
