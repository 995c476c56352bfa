package com.rennedex.works.drive.common.api.model

import p6.c_2

/**
 * Every flag is nullable, so null and false both need handling by callers.
 */
data class LinkSetting(
    @c_2("useOfficeLink")
    val useOfficeLink: Boolean?,
    @c_2("useSecurityLink")
    val useSecurityLink: Boolean?,
    @c_2("usePublicLink")
    val usePublicLink: Boolean?,
    @c_2("usePasswordLink")
    val usePasswordLink: Boolean?
)
