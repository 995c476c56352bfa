/*
 * Holds drive-level user settings: a revision flag and four notification toggles, each null unless
 * set.
 */
package com.rennedex.works.drive.common.api.model.request

data class UpdateUserRequest(
    val useRevision: Boolean? = null,
    val sendFolderShareNotification: Boolean? = null,
    val sendFileLockNotification: Boolean? = null,
    val sendCommentNotification: Boolean? = null,
    val sendMentionNotification: Boolean? = null
)
