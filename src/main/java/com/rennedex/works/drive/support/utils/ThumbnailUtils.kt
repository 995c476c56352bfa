/*
 * Builds thumbnail and original-resource URLs by appending query parameters to a file's download
 * URL, and derives cache keys from a URL and key pair. It also decides from a file's extension
 * whether a thumbnail is supported. Every URL builder returns null when the download URL is null.
 */
package com.rennedex.works.drive.support.utils

import androidx.core.net.toUri
import app.common.FileTypeChecker
import org.apache.commons.io.FilenameUtils

object ThumbnailUtils {

    enum class ResourceFormat(val value: String) {
        W400("w400"),
        SVG("svg"),
        ORIGIN("origin")
    }

    /**
     * Lowercase extensions only; isThumbnailSupported lowercases the file's extension before the
     * lookup, so "PHOTO.JPG" matches "jpg".
     */
    private val supportThumbnailExtensions = arrayOf(
        "jpg", "jpeg", "png", "gif", "bmp", "heic",
        "heif", "svg", "psd", "dng", "webp", "dxf",
        "arw", "nef", "cr2", "avi", "wmv", "mts",
        "docx", "doc", "txt",
        "xlsx", "csv", "xls",
        "pptx", "ppt",
        "hwp", "hwpx",
        "pdf", "m4a", "mp3", "ogg",
    )

    /**
     * URL과 키를 이어 붙인 문자열의 해시코드로 캐시 키를 생성하는 함수
     */
    fun makeCacheKey(url: String?, key: String?) = "${url ?: ""}${key ?: ""}".hashCode().toString()

    /**
     * 공통 썸네일 URL 생성 함수 (resourceFormat을 지정 가능)
     */
    private fun buildThumbnailUrl(
        downloadUrl: String?,
        resourceFormat: ResourceFormat,
        addQuickAccess: Boolean,
        downloadType: String
    ): String? {
        // Uri.Builder keeps the existing query and appends these four pairs in order, so ...?id=1
        // with W400 becomes
        // ...?id=1&resourceFormat=w400&resourceType=thumbnail&addQuickAccess=false&downloadType=O.
        return downloadUrl?.toUri()
            ?.buildUpon()
            ?.appendQueryParameter("resourceFormat", resourceFormat.value)
            ?.appendQueryParameter("resourceType", "thumbnail")
            ?.appendQueryParameter("addQuickAccess", if(addQuickAccess) "true" else "false")
            ?.appendQueryParameter("downloadType", downloadType)
            ?.build()
            ?.toString()
    }

    /**
     * 원본(origin) 리소스 URL 생성 함수
     */
    fun getOriginUrl(downloadUrl: String?, fileName: String? = null): String? =
        buildThumbnailUrl(downloadUrl, ResourceFormat.ORIGIN, false, "O")

    /**
     * addQuickAccess, downloadType 파라미터만 붙인 URL 생성 함수
     */
    fun buildQuickAccessUrl(
        downloadUrl: String?,
        addQuickAccess: Boolean = false,
        downloadType: String = "O"
    ): String? {
        // Unlike buildThumbnailUrl, this adds neither resourceFormat nor resourceType; with the
        // defaults it appends only addQuickAccess=false&downloadType=O.
        return downloadUrl?.toUri()
            ?.buildUpon()
            ?.appendQueryParameter("addQuickAccess", if (addQuickAccess) "true" else "false")
            ?.appendQueryParameter("downloadType", downloadType)
            ?.build()
            ?.toString()
    }

    /**
     * 일반 썸네일 URL 생성 함수 (기본 resourceFormat: w400)
     */
    fun getThumbnailUrl(
        downloadUrl: String?,
        fileName: String? = null,
        resourceFormat: ResourceFormat = ResourceFormat.W400,
    ): String? {
        // Always passes addQuickAccess false and downloadType "O", so only resourceFormat varies,
        // with W400 as the default.
        return buildThumbnailUrl(downloadUrl, resourceFormat, false, "O")
    }

    /**
     * 지원하는 썸네일 포맷인지 검증
     */
    fun isThumbnailSupported(fileName: String?, useCadViewer: Boolean = false) = fileName?.let { file ->
        if (!FileTypeChecker.hasNoExtension(file)) {
            supportThumbnailExtensions.contains(FilenameUtils.getExtension(file).lowercase())
        } else {
            // A name without an extension counts as supported only when useCadViewer is true, and
            // a null name falls through the elvis to false.
            useCadViewer
        }
    } ?: false

}
