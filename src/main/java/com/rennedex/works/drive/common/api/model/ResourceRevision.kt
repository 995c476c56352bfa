/*
 * Describes one revision of a file as read by Gson: its id, name, size, creation time, updating
 * user, download URL and location code.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike most sibling models it does not extend BaseResponse. Its val fields cannot change after
 * construction, and all of them default to null.
 */
data class ResourceRevision(

    @SerializedName("revisionId")
    val revisionId: String? = null,

    @SerializedName("fileName")
    val fileName: String? = null,

    @SerializedName("fileSize")
    val fileSize: Long? = null,

    @SerializedName("createdTime")
    val createdTime: String? = null,

    @SerializedName("updateUser")
    val updateUser: String? = null,

    @SerializedName("downloadUrl")
    val downloadUrl: String? = null,

    @SerializedName("resourceLocation")
    val resourceLocation: Int? = null
)
