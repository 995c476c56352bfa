package com.rennedex.works.drive.common.api.model.notifications

import p6.c_2

/**
 * Code is private with no getter, so only message is readable from outside.
 */
open class SimpleResponse {
    @c_2("code")
    private var code: Int? = null

    @c_2("message")
    var message: String? = null
        private set
}
