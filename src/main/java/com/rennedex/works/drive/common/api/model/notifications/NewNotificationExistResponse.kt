/*
 * Extends SimpleResponse with one nullable isExist flag, null when omitted.
 */
package com.rennedex.works.drive.common.api.model.notifications

import com.google.gson.annotations.SerializedName

data class NewNotificationExistResponse(
    @SerializedName("isExist")
    var isExist: Boolean? = null,
) : SimpleResponse()
