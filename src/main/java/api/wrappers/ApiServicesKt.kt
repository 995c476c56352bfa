@file:JvmName("ApiServicesKt")

package api.wrappers

import com.rennedex.works.drive.common.api.url.AliceAlias
import okhttp3.OkHttpClient
import server.baseurl.AliceServerBaseUrl
import server.baseurl.AuditServerBaseUrl
import server.baseurl.AuthServerBaseUrl
import server.baseurl.StatsReceiverServerBaseUrl

/** The app's services on the base URLs of server/baseurl (all at works.server when that is set). */
fun createApiServices(client: OkHttpClient = HttpClientProvider.createClient()) = ApiServices(
    client = client,
    driveUrl = AliceServerBaseUrl(AliceAlias.DRIVE).baseUrl,
    notificationUrl = AliceServerBaseUrl(AliceAlias.NOTIFICATION).baseUrl,
    docViewerUrl = AliceServerBaseUrl(AliceAlias.DOCVIEWER).baseUrl,
    authApiUrl = AliceServerBaseUrl(AliceAlias.AUTHAPI).baseUrl,
    authUrl = AuthServerBaseUrl().baseUrl,
    statsUrl = StatsReceiverServerBaseUrl().baseUrl,
    auditUrl = { AuditServerBaseUrl().baseUrl },
)
