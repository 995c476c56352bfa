package com.rennedex.works.drive.common.api.model.request

import p6.c_2

/**
 * Body for quick access; pinned is nullable, so callers may leave it unset.
 */
data class AddToQuickAccessRequestBody(
    @c_2("pinned")
    private val pinned: Boolean?
)
