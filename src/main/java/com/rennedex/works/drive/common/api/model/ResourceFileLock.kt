package com.rennedex.works.drive.common.api.model

import p6.c_2

/**
 * Both fields are optional, so a lock may come without time or user.
 */
data class ResourceFileLock(
    @c_2("createdTime") val createdTime: String? = null,
    @c_2("lockUser") val lockUser: Member? = null
)
