/*
 * Reads document-format and template lists through three GETs that take no parameters. The v1 and
 * v2 format lists sit under different path prefixes and each parses into its own response type, so
 * switching versions means changing both the call and the type.
 */
package drive.api

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.DocumentTemplateResponse
import com.rennedex.works.drive.common.api.model.response.SupportDocumentV1Response
import com.rennedex.works.drive.common.api.model.response.SupportDocumentV2Response
import retrofit2.http.GET

interface DocumentFormatApi {
        @GET("api/v2/document-formats")
        suspend fun getV2DocumentFormats(): Result<SupportDocumentV2Response>

        @GET("api/v1/document-formats")
        suspend fun getV1DocumentFormats(): Result<SupportDocumentV1Response>

        @GET("api/v2/templates")
        suspend fun getDocumentTemplates(): Result<DocumentTemplateResponse>
    }
