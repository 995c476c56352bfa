package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import p6.c_2

/**
 * Only linkPermissionType lacks a default and cannot be null; every other property may be null.
 * All properties are mutable and feed equals and hashCode, so edits break hashed lookups.
 */
data class ResourceLink(

    @c_2("rootFileId")
    var rootFileId: String? = null,

    @c_2("fileName")
    var fileName: String? = null,

    @c_2("linkType")
    var linkType: String? = null,

    @c_2("linkUrl")
    var linkUrl: String? = null,

    @c_2("securityLinkMembers")
    var securityLinkMembers: List<LinkMember>? = null,

    @c_2("useOneBrowser")
    var useOneBrowser: Boolean? = null,

    @c_2("linkPermissionType")
    var linkPermissionType: String,

    @c_2("createdTime")
    var createdTime: String? = null,

    @c_2("expireTime")
    var expireTime: String? = null,

    @c_2("createUser")
    var createUser: Member? = null,

    @c_2("resourceLocation")
    var resourceLocation: Int? = null,

    @c_2("storage")
    var storage: String? = null

) : BaseResponse()
