/*
 * Gson-mapped reply saying whether a sub-permission exists, alongside the inherited code and
 * description.
 */
package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

data class CheckSubPermissionResponse(
        @SerializedName("permissionExists") val permissionExists: Boolean? = null
) : BaseResponse()
