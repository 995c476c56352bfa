package com.rennedex.works.drive.common.api.model.response

import p6.c_2

/**
 * Nullable, so callers must handle a missing value separately from false.
 */
data class CheckSubPermissionResponse(
        @c_2("permissionExists") val permissionExists: Boolean? = null
) : BaseResponse()
