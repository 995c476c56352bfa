package com.rennedex.works.drive.common.api.model.response

import p6.c_2

/**
 * Response 에서 공통적으로 들어 있는 객체
 */
open class BaseResponse {
    /**
     * Shared by response subclasses, so code and description sit beside each response's own
     * fields.
     */
    @c_2("code")
    var code: String? = null

    @c_2("description")
    var description: String? = null
}
