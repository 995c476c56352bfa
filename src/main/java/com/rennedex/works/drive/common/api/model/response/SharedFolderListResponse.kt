package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResponseMetaData
import com.rennedex.works.drive.common.api.model.SharedFolder

/**
 * 공유폴더 목록 응답 데이터 모델
 *
 * @property responseMetaData 페이징 정보
 * @property sharedFolders 공유폴더[SharedFolder] 목록
 */
data class SharedFolderListResponse(
    @SerializedName("responseMetaData")
    val responseMetaData: ResponseMetaData? = null,
    @SerializedName("sharedFolders")
    val sharedFolders: List<SharedFolder>? = null,
) : BaseResponse()
