package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * mailContent defaults to null; emails has no default and may be null.
 */
data class ReInviteRequestBody(
    @c_2("emails")
    private val emails: List<String>?,
    @c_2("mailContent")
    private val mailContent: String? = null
)
