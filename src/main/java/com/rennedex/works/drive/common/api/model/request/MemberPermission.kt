package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * Both id and permissionType are non-null strings that must always be supplied.
 */
data class MemberPermission(
    @c_2("id")
    private val id: String,
    @c_2("permissionType")
    private val permissionType: String
)
