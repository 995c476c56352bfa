/*
 * Fetches notices from the notice service and turns them into Notice models. fetchNotices gets a
 * fresh client from the factory for the current account, builds the URL and query, decodes the
 * body and hands it to extractNotices, which fails on any non-200 code. The use block closes the
 * client after every call, so close has nothing to release.
 */
package com.belmevik.one.notice.repository.datasource

import com.belmevik.one.arch.repository.RemoteDataSource
import com.belmevik.one.network.httpclient.HttpClientFactory
import com.belmevik.one.notice.NoticeConfiguration
import com.belmevik.one.notice.model.Notice
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.URLProtocol
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap

internal class NoticeRemoteDataSource(
    val httpClientFactory: HttpClientFactory
) : RemoteDataSource {

    /**
     * Sealed, so a when over the failure kinds can cover every case without an else branch.
     */
    sealed class NoticeRemoteFetchException : Exception() {
        data class ApiFailException(val code: Int, override val message: String?) :
            NoticeRemoteFetchException()

        class SerializationException(override val message: String? = null, override val cause: Throwable? = null) :
            NoticeRemoteFetchException()
    }

    private fun extractNotices(response: NoticesResponse): List<Notice> {
        // The code checked is the one inside the decoded body, so a reply whose body code is, say,
        // 500 throws ApiFailException carrying that code and its message.
        if (response.code != 200) {
            throw NoticeRemoteFetchException.ApiFailException(response.code, response.message)
        }

        return response.data.notices.map { it.toNotice() }
    }

    suspend fun fetchNotices(
        noticesRequest: NoticesRequest,
        isLoggedIn: Boolean
    ): List<Notice> {
        val httpClient = httpClientFactory.create(NoticeConfiguration.account?.uuid)

        httpClient.use { client ->
            val response = client.get {
                url {
                    // The works.server setting (the stand-in servers) takes the place of the notice host.
                    System.getProperty("works.server")?.let { takeFrom(it) } ?: run {
                        protocol = URLProtocol.HTTPS
                        host = NoticeConfiguration.host
                    }
                    // Set after takeFrom, so it replaces any path that came with the override; a
                    // logged-in call goes to service/api/after/getnotices, and any other call goes
                    // to service/api/before/getnotices.
                    encodedPath = "${NoticeConfiguration.service}/api/${if (isLoggedIn) "after" else "before"}/getnotices"
                    // The request fields are sent as query parameters.
                    for ((key, value) in Properties.encodeToMap(noticesRequest)) {
                        this@get.parameter(key, value)
                    }
                }
            }

            return extractNotices(response.body())
        }
    }

    override fun close() {
        // Nothing to release: each request closes its own client.
    }

    companion object {
    }
}
