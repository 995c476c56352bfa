/*
 * Builds document viewer URLs and decides, per resource location and file extension, which viewer
 * version applies and whether a file can be edited. refreshSupportList launches one coroutine on
 * the external scope that fills four in-memory caches: the version per resource location, the v1
 * extension list, the v2 format list and the editor templates. Each cache is fetched only while it
 * is still empty. getDocumentVersion, isSupported, isEditable and findTemplate read those caches
 * directly, so until the fetch completes they return v1, false and null. buildViewerUrl then takes
 * the chosen version and produces either a v1 webview URL or a v2 officeview URL.
 */
package com.rennedex.works.drive.support.document

import android.content.Context
import android.net.Uri
import api.wrappers.CommonApiClient
import api.wrappers.DocumentApiClient
import app.drive.net.Result
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.ResourceDocument
import com.rennedex.works.drive.common.api.model.response.DocumentResFormat
import com.rennedex.works.drive.common.api.model.response.DocumentTemplate
import com.rennedex.works.drive.common.api.model.response.ErrorResponse
import com.rennedex.works.drive.ui.transfer.NewFileType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger2
import org.apache.commons.io.FilenameUtils
import server.baseurl.DocViewerServerBaseUrl

/**
 * 문서 뷰어/편집기 기능을 사용할 수 있도록 헬퍼 클래스
 * - 뷰어: v1는 webview, v2는 officeview
 * - 편집기: v2 지원
 *
 */
class DocumentViewerHelper(
    private val context: Context,
    private val externalScope: CoroutineScope,
    private val commonApiClient: CommonApiClient,
    private val documentApiClient: DocumentApiClient,
    private val userDataRepository: UserDataRepository
) {
    /** 리소스 위치별 문서 뷰어 버전 */
    private val supportDocumentVersion = hashMapOf<String, String>()

    /** v1 뷰어에서 지원하는 문서 확장자 목록 */
    private val supportListV1 = arrayListOf<String>()

    /** v2 뷰어에서 지원하는 문서 확장자 목록 */
    private val supportListV2 = arrayListOf<DocumentResFormat>()

    /** 편집기에서 사용 가능한 문서 양식 */
    private val templateList = arrayListOf<DocumentTemplate>()

    /**
     * These are the version strings compared with values from supportDocumentVersion;
     * buildViewerUrl and isSupported treat any other string as v1, and isEditable treats it as not
     * editable.
     */
    companion object {
        const val V1 = "v1"
        const val V2 = "v2"
    }

    enum class DocViewType {
        /** 문서를 편집하지 않고 단순히 '열람'하기 위한 viewType */
        VIEW,

        /** 문서를 편집하기 위한 viewType */
        EDIT
    }

    /**
     * 문서 뷰어 url 생성
     * - 문서 v1 : webview url 생성
     * - 문서 v2 : officeview url 생성
     */
    fun buildViewerUrl(
        documentInfo: ResourceDocument?,
        documentVersion: String?,
        fileUrl: String?,
        resourceLocation: Int,
        isEditMode: Boolean
    ): String {
        // Only the exact string "v2" selects officeview; null or any other value produces the v1
        // webview URL.
        val requestUrl = if (documentVersion == V2) {
            buildOfficeViewUrl(
                documentInfo = documentInfo,
                isEditMode = isEditMode,
                fileUrl = fileUrl,
                resourceLocation = resourceLocation,
            )
        } else {
            // The v1 URL ignores documentInfo, resourceLocation and isEditMode; only the file URL
            // and the locale go into its query.
            buildWebViewUrl(fileUrl)
        }
        return requestUrl
    }

    private fun buildWebViewUrl(fileUrl: String?): String {
        val baseUrl = DocViewerServerBaseUrl().defaultUrl

        // appendQueryParameter encodes each value, so a fileUrl that carries its own query string
        // is percent-encoded into the single sourceFileUrl parameter.
        val urlBuilder = Uri.parse(baseUrl).buildUpon()
        urlBuilder.appendPath("webview")
        urlBuilder.appendQueryParameter("sourceId", "drive")
        urlBuilder.appendQueryParameter("sourceFileUrl", fileUrl)
        // todo multi locale
        val language = context.resources.configuration.locales[0].toString()
        urlBuilder.appendQueryParameter("language", language)
        urlBuilder.appendQueryParameter("useHeader", false.toString())

        return urlBuilder.build().toString()
    }

    private fun buildOfficeViewUrl(
        documentInfo: ResourceDocument?,
        isEditMode: Boolean,
        fileUrl: String?,
        resourceLocation: Int
    ): String {
        val mFileUrl = "${fileUrl}&downloadType=C"

        val baseUrl = DocViewerServerBaseUrl().defaultUrl
        val urlBuilder = Uri.parse(baseUrl).buildUpon()
        // The path becomes base/rl/{resourceLocation}/officeview, e.g. resourceLocation 3 gives
        // .../rl/3/officeview.
        urlBuilder.appendPath("rl")
        urlBuilder.appendPath(resourceLocation.toString())
        urlBuilder.appendPath("officeview")
        urlBuilder.appendQueryParameter("docId", documentInfo?.documentId)
        urlBuilder.appendQueryParameter("docParams", documentInfo?.documentParams)
        // The strings EDIT and VIEW match the DocViewType constant names, although the enum itself
        // is not used here.
        urlBuilder.appendQueryParameter("editorMode", if (isEditMode) "EDIT" else "VIEW")
        // todo multi locale
        val language = context.resources.configuration.locales[0].toString()
        urlBuilder.appendQueryParameter("language", language)
        urlBuilder.appendQueryParameter("sourceFileUrl", mFileUrl)
        urlBuilder.appendQueryParameter("sourceId", "drive")
        urlBuilder.appendQueryParameter("viewType", "MOBILE")

        return urlBuilder.build().toString()
    }

    /** 편집 가능한 문서 확장자인지 확인 */
    private fun isV2ExtensionEditable(fileName: String?): Boolean {
        // getExtension takes the text after the last dot and is upper-cased, e.g. "report.docx"
        // gives "DOCX"; it is compared with fileType by exact equality.
        val extension = FilenameUtils.getExtension(fileName)?.uppercase()
        var result = false
        // The first format with that fileType decides; if none matches or the list has not been
        // loaded yet, the result stays false.
        val isEditableExt = supportListV2.find { it.fileType == extension }
        isEditableExt?.let {
            result = it.canEdit
        }

        return result
    }

    /** [supportListV1]에 포함된 확장자 인지 확인 */
    private fun containsV1Extension(fileName: String?): Boolean {
        val extension = FilenameUtils.getExtension(fileName)?.uppercase()
        var result = false
        if (supportListV1.isNotEmpty()) {
            result = supportListV1.contains(extension)
        }
        return result
    }

    /** [supportListV2]에 포함된 확장자 인지 확인 */
    private fun containsV2Extension(fileName: String?): Boolean {
        val extension = FilenameUtils.getExtension(fileName)?.uppercase()
        var result = false
        if (supportListV2.isNotEmpty()) {
            // Unlike isV2ExtensionEditable, this ignores canEdit, so formats that can only be
            // viewed still count as supported.
            result = supportListV2.map { it.fileType }.contains(extension)
        }
        return result
    }

    /** 지원하는 문서 버전과 확장자 목록 조회 */
    private fun requestSupportList() {
        // The call returns at once; the four fetches below run one after another inside this
        // single coroutine.
        externalScope.launch {
            // A cache is requested only while it is empty. Once it is filled, a later refresh
            // skips it. A failure or null items leaves it empty, so the next refresh tries again.
            if (supportDocumentVersion.isEmpty()) {
                when (val response = commonApiClient.getServiceSetting()) {
                    is Result.Success -> {
                        // The keys are resource locations as strings and the values are version
                        // strings, which getDocumentVersion reads.
                        response.result.viewerVersion?.let { version ->
                            supportDocumentVersion.clear()
                            supportDocumentVersion.putAll(version)
                        }
                    }

                    is Result.Failure -> {
                        // A failure is only logged; the cache keeps its previous (empty) contents.
                        sendErrorLog(
                            "requestServiceDomainInfo",
                            response.code,
                            response.errorResponse,
                            response.throwable
                        )
                    }
                }
            }

            if (supportListV1.isEmpty()) {
                when (val response = documentApiClient.getSupportDocumentV1()) {
                    is Result.Success -> {
                        response.result.items?.let { items ->
                            supportListV1.clear()
                            supportListV1.addAll(items)
                        }
                    }

                    is Result.Failure -> {
                        sendErrorLog(
                            "requestSupportDocumentFormatV1",
                            response.code,
                            response.errorResponse,
                            response.throwable
                        )
                    }
                }
            }

            if (supportListV2.isEmpty()) {
                when (val response = documentApiClient.getSupportDocumentV2()) {
                    is Result.Success -> {
                        response.result.items?.let { items ->
                            supportListV2.clear()
                            supportListV2.addAll(items)
                        }
                    }

                    is Result.Failure -> {
                        sendErrorLog(
                            "requestSupportDocumentFormatV2",
                            response.code,
                            response.errorResponse,
                            response.throwable
                        )
                    }
                }
            }

            if (templateList.isEmpty()) {
                when (val response = documentApiClient.getDocumentTemplates()) {
                    is Result.Success -> {
                        response.result.items?.let { items ->
                            templateList.clear()
                            templateList.addAll(items)
                        }
                    }

                    is Result.Failure -> {
                        sendErrorLog(
                            "requestDocumentTemplates",
                            response.code,
                            response.errorResponse,
                            response.throwable
                        )
                    }
                }
            }
        }
    }

    private suspend fun sendErrorLog(
        api: String,
        code: Int,
        errorResponse: ErrorResponse,
        throwable: Throwable?
    ) {
        // first() suspends until the user id flow emits. The failure is logged as an error under
        // the "Api" tag only when an id is present; otherwise just a debug line is written.
        if (userDataRepository.getId().first().isNotEmpty()) {
            Logger2.Forest.tag("Api").error(throwable, "$api code : $code, ${errorResponse.code}")
        } else {
            Logger2.Forest.debug("user info not found. Are you logged in?")
        }
    }

    fun findTemplate(newFileType: NewFileType): DocumentTemplate? {
        // The template id must equal the NewFileType constant name exactly; this returns null
        // before the templates are loaded or when no id matches.
        return templateList.find { it.id == newFileType.name }
    }

    fun getDocumentVersion(resourceLocation: String?): String {
        // The default is v1: a null resourceLocation, or one missing from the map, gives "v1".
        // E.g. with the map {"1":"v2"}, "1" gives "v2" and "2" gives "v1".
        var documentVersion = V1

        resourceLocation?.let {
            val rsltVersion = supportDocumentVersion[resourceLocation]
            if (rsltVersion != null) {
                documentVersion = rsltVersion
            }
        }

        return documentVersion
    }

    fun refreshSupportList() {
        // The caches fill only through this call; no other code in this class starts
        // requestSupportList.
        requestSupportList()
    }

    fun isEditable(version: String?, fileName: String?): Boolean {
        return when (version) {
            // Only v2 can edit; v1, null and unknown versions are never editable.
            V2 -> isV2ExtensionEditable(fileName)
            else -> false
        }
    }

    fun isSupported(version: String?, fileName: String?): Boolean {
        return when (version) {
            // Null and unknown versions are checked against the v1 extension list.
            V2 -> containsV2Extension(fileName)
            else -> containsV1Extension(fileName)
        }
    }
}
