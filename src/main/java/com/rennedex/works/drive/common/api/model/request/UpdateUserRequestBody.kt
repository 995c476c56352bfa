/*
 * Wraps UpdateUserRequest settings in one required drive property.
 */
package com.rennedex.works.drive.common.api.model.request

data class UpdateUserRequestBody(
    val drive: UpdateUserRequest
)
