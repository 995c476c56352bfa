package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * Both flags are nullable, so either one may be left unset.
 */
data class UpdateSolrezaDriveRequestBody(
    @c_2("useLink")
    private val useLink: Boolean?,
    @c_2("sendUploadNotification")
    private val sendUploadNotification: Boolean?
)
