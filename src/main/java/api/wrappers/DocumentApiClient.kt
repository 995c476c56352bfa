/*
 * Passes three document-viewer calls straight through to DocumentFormatApi and returns each Result
 * unchanged. The V1 and V2 format lists are separate endpoints with separate response types, and
 * templates come from the same service.
 */
package api.wrappers

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.DocumentTemplateResponse
import com.rennedex.works.drive.common.api.model.response.SupportDocumentV1Response
import com.rennedex.works.drive.common.api.model.response.SupportDocumentV2Response
import drive.api.DocumentFormatApi

/**
 * Document formats and templates of the document viewer server.
 */
class DocumentApiClient(private val api: DocumentFormatApi) {

    suspend fun getSupportDocumentV1(): Result<SupportDocumentV1Response> = api.getV1DocumentFormats()

    suspend fun getSupportDocumentV2(): Result<SupportDocumentV2Response> = api.getV2DocumentFormats()

    suspend fun getDocumentTemplates(): Result<DocumentTemplateResponse> = api.getDocumentTemplates()
}
