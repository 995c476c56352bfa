package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 서비스 기본정보 응답 데이터 모델
 *
 * @property viewerVersion 뷰어 버전 정보
 */
data class ServiceSettingResponse(
    @SerializedName("viewerVersion") var viewerVersion: Map<String, String>? = null,
)
