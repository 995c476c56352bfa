package com.rennedex.works.drive.common.api.model.response

import p6.c_2

/**
 * 문서 템플릿 목록
 */
data class DocumentTemplateResponse(@c_2("items") val items: List<DocumentTemplate>? = null) : BaseResponse()
