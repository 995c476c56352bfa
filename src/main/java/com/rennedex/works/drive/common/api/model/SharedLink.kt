/*
 * Describes a shared link to a file as decoded from JSON, with each property bound to its key
 * through SerializedName. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor, and any absent key leaves its property null. As a data class, its
 * equality, hashing and copy cover all twelve properties. resourceLocation is a String here, while
 * the other models read the same key as Int.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.response.BaseResponse

data class SharedLink(
    @SerializedName("rootFileId")
    val rootFileId: String? = null,
    @SerializedName("fileName")
    val fileName: String? = null,

    @SerializedName("linkType")
    val linkType: String? = null,

    @SerializedName("linkUrl")
    val linkUrl: String? = null,

    @SerializedName("securityLinkMembers")
    val securityLinkMembers: MutableList<LinkMember>? = null,

    @SerializedName("useOneBrowser")
    val useOneBrowser: String? = null,

    @SerializedName("permissionType")
    val permissionType: String? = null,

    @SerializedName("createdTime")
    val createdTime: String? = null,

    @SerializedName("expireTime")
    val expireTime: String? = null,

    @SerializedName("createUser")
    val createUser: Member? = null,

    @SerializedName("resourceLocation")
    val resourceLocation: String? = null,

    @SerializedName("storage")
    val storage: String? = null
) : BaseResponse()
