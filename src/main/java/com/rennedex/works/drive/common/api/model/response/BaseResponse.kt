package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * Response 에서 공통적으로 들어 있는 객체
 */
open class BaseResponse {
    /**
     * Shared by response subclasses, so code and description sit beside each response's own
     * fields.
     */
    @SerializedName("code")
    var code: String? = null

    @SerializedName("description")
    var description: String? = null
}
