package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResourceShareSubFolder

/**
 * 특정 공유폴더 하위 폴더 목록 응답 데이터 모델
 *
 * @property shareSubFolders 공유폴더 하위 폴더 목록 [ResourceShareSubFolder] (List<ResourceShareSubFolder>)
 */
data class ShareFolderSubListResponse(
    @SerializedName("shareSubFolders") var shareSubFolders: List<ResourceShareSubFolder>? = null,
) : BaseResponse()
