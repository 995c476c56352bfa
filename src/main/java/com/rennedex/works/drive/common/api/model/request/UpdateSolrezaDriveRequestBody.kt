/*
 * Gson request body with two nullable flags: whether to use a link and whether to send upload
 * notifications.
 */
package com.rennedex.works.drive.common.api.model.request

import com.google.gson.annotations.SerializedName

data class UpdateSolrezaDriveRequestBody(
    @SerializedName("useLink")
    private val useLink: Boolean?,
    @SerializedName("sendUploadNotification")
    private val sendUploadNotification: Boolean?
)
