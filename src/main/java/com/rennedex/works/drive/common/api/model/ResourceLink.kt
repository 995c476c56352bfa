/*
 * Describes a shared link to a resource, read by Gson from JSON keys named like each property.
 * Every property is a mutable var. Only linkPermissionType has no default, so code that builds one
 * must pass it, while every other field starts as null. Times stay as raw strings, and the member
 * fields reuse LinkMember and Member.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import com.google.gson.annotations.SerializedName

/**
 * Because this is a data class, equals, hashCode and copy use all twelve constructor properties.
 */
data class ResourceLink(

    @SerializedName("rootFileId")
    var rootFileId: String? = null,

    @SerializedName("fileName")
    var fileName: String? = null,

    @SerializedName("linkType")
    var linkType: String? = null,

    @SerializedName("linkUrl")
    var linkUrl: String? = null,

    @SerializedName("securityLinkMembers")
    var securityLinkMembers: List<LinkMember>? = null,

    @SerializedName("useOneBrowser")
    var useOneBrowser: Boolean? = null,

    @SerializedName("linkPermissionType")
    var linkPermissionType: String,

    @SerializedName("createdTime")
    var createdTime: String? = null,

    @SerializedName("expireTime")
    var expireTime: String? = null,

    @SerializedName("createUser")
    var createUser: Member? = null,

    @SerializedName("resourceLocation")
    var resourceLocation: Int? = null,

    @SerializedName("storage")
    var storage: String? = null

) : BaseResponse()
