/*
 * Builds the app's Retrofit services lazily, in three layers. Each Retrofit is made over the
 * shared OkHttpClient on first read. Each API interface is created from its server's Retrofit on
 * first read. Each wrapper client is built over its interface on first read. Reading
 * driveApiClient, for example, creates drive, then driveListApi, then the client. Nothing is built
 * in the constructor, and every lazy here uses Kotlin's default synchronized mode, so each value
 * is made once per ApiServices even when threads race on first access.
 */
package api.wrappers

import com.rennedex.works.drive.mdm.api.AuthApis
import com.rennedex.works.drive.mdm.api.AuthClient
import com.rennedex.works.drive.mdm.api.MdmThirdPartyApis
import com.rennedex.works.drive.mdm.api.MdmThirdPartyClient
import drive.api.AppAccessLogApi
import drive.api.AppStatisticsApi
import drive.api.AuditCaptureApi
import drive.api.DocumentFormatApi
import drive.api.DriveListApi
import drive.api.FileApi
import drive.api.LinkApi
import drive.api.PermissionApi
import drive.api.QuickAccessApi
import drive.api.RevisionApi
import drive.api.SettingsApi
import drive.api.ShareFolderApi
import drive.api.SharedFolderApi
import drive.api.SolrezaDriveApi
import drive.api.SyvaToApi
import drive.api.UserApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's Retrofit services, each interface created on the base URL of the server that answers its
 * paths (drive API through the drive alias, notifications, document viewer, auth, statistics, audit),
 * with the API clients built over them. The object graph creates one instance; createApiServices()
 * gives it the URLs of server/baseurl. The services whose models wait on other parts are in
 * DriveApiServices.kt.
 */
class ApiServices(
    private val client: OkHttpClient,
    driveUrl: String,
    notificationUrl: String,
    docViewerUrl: String,
    authApiUrl: String,
    authUrl: String,
    statsUrl: String,
    private val auditUrl: () -> String,
) {
    /**
     * Each server gets one Retrofit, shared by all the services of that server; only its first
     * read pays for building it.
     */
    val drive: Retrofit by lazy { RetrofitFactory.createRetrofit(client, driveUrl) }
    val notification: Retrofit by lazy { RetrofitFactory.createRetrofit(client, notificationUrl) }
    val docViewer: Retrofit by lazy { RetrofitFactory.createRetrofit(client, docViewerUrl) }
    val authApi: Retrofit by lazy { RetrofitFactory.createRetrofit(client, authApiUrl) }
    val auth: Retrofit by lazy { RetrofitFactory.createRetrofit(client, authUrl) }
    val stats: Retrofit by lazy { RetrofitFactory.createRetrofit(client, statsUrl) }
    /**
     * The audit URL is a lambda, so it is read when audit is first accessed rather than at
     * construction; later changes to the URL source do not reach an audit that was already built.
     */
    val audit: Retrofit by lazy { RetrofitFactory.createRetrofit(client, auditUrl()) }

    /**
     * Returns a Lazy so the properties below can delegate with `by`; create runs on the first read
     * of the property, and that read also builds the receiver Retrofit if it does not exist yet.
     */
    private inline fun <reified T> Retrofit.service(): Lazy<T> = lazy { create(T::class.java) }

    val fileApi: FileApi by drive.service()
    val syvaToApi: SyvaToApi by drive.service()
    val quickAccessApi: QuickAccessApi by drive.service()
    val driveListApi: DriveListApi by drive.service()
    val permissionApi: PermissionApi by drive.service()
    val solrezaDriveApi: SolrezaDriveApi by drive.service()
    val linkApi: LinkApi by drive.service()
    val shareFolderApi: ShareFolderApi by drive.service()
    val sharedFolderApi: SharedFolderApi by drive.service()
    val revisionApi: RevisionApi by drive.service()
    val userApi: UserApi by drive.service()
    val settingsApi: SettingsApi by drive.service()
    val appAccessLogApi: AppAccessLogApi by drive.service()
    /**
     * These services sit on servers other than drive: the document viewer, the auth API alias, the
     * auth server (not authApi) and statistics.
     */
    val documentFormatApi: DocumentFormatApi by docViewer.service()
    val authApis: AuthApis by authApi.service()
    val mdmThirdPartyApis: MdmThirdPartyApis by auth.service()
    val appStatisticsApi: AppStatisticsApi by stats.service()
    val auditCaptureApi: AuditCaptureApi by audit.service()

    /**
     * Each wrapper below holds its own service. Reading it is what triggers creation of that
     * service and of the service's Retrofit.
     */
    val driveApiClient by lazy { DriveApiClient(driveListApi) }
    val syvaToApiService by lazy { SyvaToApiService(syvaToApi) }
    val quickAccessApiService by lazy { QuickAccessApiService(quickAccessApi) }
    val linkApiService by lazy { LinkApiService(linkApi) }
    val folderShareApiService by lazy { FolderShareApiService(shareFolderApi) }
    /**
     * Qualified because the imported drive.api.UserApi has the same simple name as this wrapper
     * class.
     */
    val userApiService by lazy { api.wrappers.UserApi(userApi) }
    val solrezaDriveApiClient by lazy { SolrezaDriveApiClient(solrezaDriveApi) }
    val commonApiClient by lazy { CommonApiClient(settingsApi) }
    val documentApiClient by lazy { DocumentApiClient(documentFormatApi) }
    val authApiClient by lazy { AuthApiClient(appAccessLogApi) }
    val appHistoryService by lazy { AppHistoryService(appStatisticsApi) }
    val memberApiService by lazy { MemberApiService(permissionApi) }
    val sharedFolderApiService by lazy { SharedFolderApiService(sharedFolderApi) }
    val authClient by lazy { AuthClient(authApis) }
    val mdmThirdPartyClient by lazy { MdmThirdPartyClient(mdmThirdPartyApis) }
}
