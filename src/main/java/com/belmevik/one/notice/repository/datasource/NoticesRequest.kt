/*
 * Describes the fields of a notice query, which the remote data source turns into URL parameters.
 */
package com.belmevik.one.notice.repository.datasource

import com.belmevik.one.notice.NoticeConfiguration
import com.belmevik.one.notice.getLocaleCode
import kotlinx.serialization.Serializable

@Serializable
internal data class NoticesRequest(
    val service: String,
    val app: String,
    val appVer: String,
    val domainId: Int? = null,
) {
    companion object {
        /**
         * Reads NoticeConfiguration when called, so values changed later need a new request;
         * accountId fills domainId.
         */
        fun createFromConfiguration(): NoticesRequest {
            return NoticesRequest(
                NoticeConfiguration.service,
                NoticeConfiguration.appName,
                NoticeConfiguration.appVer,
                NoticeConfiguration.accountId
            )
        }
    }

    /**
     * These are not constructor parameters, so every instance gets these fixed, device and locale
     * values when it is created.
     */
    val ver: String = "4.0"
    val os: String = getOsName()
    val osVer: String = getOsVersion()
    val language = NoticeConfiguration.getLocaleCode()
    val archive = "Y"
}
