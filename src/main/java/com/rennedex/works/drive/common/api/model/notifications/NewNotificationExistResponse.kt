package com.rennedex.works.drive.common.api.model.notifications

import p6.c_2

/**
 * Defaults to null, so an unset isExist stays distinct from false.
 */
data class NewNotificationExistResponse(
    @c_2("isExist")
    var isExist: Boolean? = null,
) : SimpleResponse()
