/*
 * Optional restore target folder, name and duplicate-suffix flag, all defaulting to null and
 * carrying no SerializedName annotations.
 */
package com.rennedex.works.drive.common.api.model.request

data class RestoreRequestBody(
    private val toParentFileId: String? = null,
    private val fileName: String? = null,
    private val suffixOnDuplicate: Boolean? = null
)
