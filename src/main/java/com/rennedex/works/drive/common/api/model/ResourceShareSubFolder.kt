/*
 * Pairs a shared folder's id and name with its root file id. All three are nullable, Gson-mapped,
 * and outside BaseResponse.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

data class ResourceShareSubFolder(

    @SerializedName("sharedFolderId")
    var sharedFolderId: String? = null,

    @SerializedName("sharedFolderName")
    var sharedFolderName: String? = null,

    @SerializedName("rootFileId")
    var rootFileId: String? = null

)
