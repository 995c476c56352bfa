package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 문서 템플릿 목록
 */
data class DocumentTemplateResponse(@SerializedName("items") val items: List<DocumentTemplate>? = null) : BaseResponse()
