/*
 * Gson model for a list of trash entries, carrying the trashFiles list plus ResponseMetaData;
 * either stays null when its JSON key is missing.
 */
package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResponseMetaData
import com.rennedex.works.drive.common.api.model.TrashFile

data class TrashFileListResponse(

    @SerializedName("responseMetaData") val responseMetaData: ResponseMetaData? = null,
    @SerializedName("trashFiles") val trashFiles: List<TrashFile>? = null
) : BaseResponse()
