package com.rennedex.works.drive.common.api.model

import p6.c_2

/**
 * All three fields default to null and it does not extend BaseResponse.
 */
data class ResourceShareSubFolder(

    @c_2("sharedFolderId")
    var sharedFolderId: String? = null,

    @c_2("sharedFolderName")
    var sharedFolderName: String? = null,

    @c_2("rootFileId")
    var rootFileId: String? = null

)
