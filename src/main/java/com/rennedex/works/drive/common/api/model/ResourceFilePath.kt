package com.rennedex.works.drive.common.api.model

import p6.c_2

/**
 * Both values are required, with no defaults and no nulls allowed.
 */
data class ResourceFilePath(
    @c_2("fileId") var fileId: String,
    @c_2("filePath") var filePath: String
)
