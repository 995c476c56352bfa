package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResourceFilePath

/**
 * PathHierarchy 응답 데이터 모델
 *
 * @property pathHierarchy pathHierarchy 정보 [ResourceFilePath] (List<ResourceFilePath>)
 */
class PathHierarchyResponse(
    @SerializedName("path-hierarchy")
    val pathHierarchy: List<ResourceFilePath> = emptyList(),
) : BaseResponse()
