package com.rennedex.works.drive.common.api.model

import p6.c_2

/**
 * Every property is read-only and nullable, and unlike its neighbours it does not extend
 * BaseResponse.
 */
data class ResourceRevision(

    @c_2("revisionId")
    val revisionId: String? = null,

    @c_2("fileName")
    val fileName: String? = null,

    @c_2("fileSize")
    val fileSize: Long? = null,

    @c_2("createdTime")
    val createdTime: String? = null,

    @c_2("updateUser")
    val updateUser: String? = null,

    @c_2("downloadUrl")
    val downloadUrl: String? = null,

    @c_2("resourceLocation")
    val resourceLocation: Int? = null
)
