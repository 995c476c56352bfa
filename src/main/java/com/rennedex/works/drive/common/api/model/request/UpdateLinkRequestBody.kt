package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * linkPermissionType is the only property whose type is not nullable, so every instance must carry
 * a value for it.
 */
data class UpdateLinkRequestBody(
    @c_2("linkType")
    val linkType: String?,
    @c_2("linkPermissionType")
    val linkPermissionType: String,
    @c_2("linkValidityPeriod")
    val linkValidityPeriod: Int?,
    @c_2("password")
    val password: String? = null,
    @c_2("securityLinkMembers")
    val securityLinkMembers: List<String>? = null,
    @c_2("useOneBrowser")
    val useOneBrowser: Boolean? = null
)
