/*
 * Caches the user's profile, settings flags and drive quota in a Preferences DataStore and exposes
 * each value as a Flow. Every getter reads through one shared userData flow. The getters that map
 * it directly fall back to -1, an empty string, an empty set, false, or true for upload when a key
 * is absent. A few getters first launch a background check that refetches user data or quota from
 * UserApi when the stored timestamp is more than five minutes old. A successful fetch writes a new
 * timestamp and then the values, in separate edits; without an API client the request methods
 * return null and nothing refreshes.
 */
package app.userdata

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.drive.net.Result
import api.wrappers.UserApi
import com.rennedex.works.drive.common.api.model.DriveQuota
import com.rennedex.works.drive.common.api.model.ResourceUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import settings.userDataStore
import timber.log.Timber

/**
 * userApiClient may be null, and then every request path below is skipped: requestUserData and
 * requestQuota return null, and the staleness checks launch coroutines that end without a network
 * call.
 */
class DefaultUserDataRepository(
    context: Context,
    private val userApiClient: UserApi? = null,
) : UserDataRepository {
    companion object {
        /**
         * Tag under which Timber logs the read failure caught in userData.
         */
        private const val TAG = "DefaultUserDataRepository"
    }

    /**
     * DataStore from the settings.userDataStore extension on the given context; every read and
     * edit in this class goes through this one instance.
     */
    private val userDataStore = context.userDataStore

    /**
     * Base flow for every getter in this class, so a read failure reaches all of them the same
     * way: each getter that maps a key directly then yields its fallback value.
     */
    private val userData =
        userDataStore.data
            .catch { exception ->
                // dataStore.data 를 제공하는 Flow 는 입력/출력 오류(IOException) 가 있을 때
                // exeption 을 방출합니다. 이 경우에는 emptyPreferences 를 방출하여
                // 전체 읽기 작업 성공을 유지하고 설정된 기본값으로 채워지도록 합니다.
                Timber.tag(TAG).d("Failed to read preferences.", exception)
                // catch sees any upstream exception, not only IOException. Once it has emitted,
                // the flow completes, so a collector gets one set of defaults and no later
                // updates.
                emit(emptyPreferences())
            }


    /**
     * Gives the stored quota fetch time; updateQuotaIfStale compares it with the clock.
     */
    private fun quotaUpdateTimeFlow(): Flow<Long> =
        QuotaUpdateTimeFlow(userData)

    /**
     * A missing timestamp becomes -1, so the age computed in updateUserDataIfStale is about the
     * whole current clock value and the first check after install or clearUserData always
     * requests.
     */
    private fun userDataUpdateTimeFlow(): Flow<Long> =
        userData.map { it[UserDataKeys.USER_DATA_UPDATE_TIME] ?: -1L }

    /**
     * Runs in its own edit, separate from the one that writes quota values, so a failure between
     * them can leave a fresh time with old values.
     */
    private suspend fun updateQuotaTime(quotaUpdatedAt: Long) {
        userDataStore.edit { preferences ->
            preferences[UserDataKeys.QUOTA_UPDATE_TIME] = quotaUpdatedAt
        }
    }

    /**
     * Same split as updateQuotaTime: the timestamp and the user data are written in two
     * transactions.
     */
    private suspend fun updateUserDataTime(userDataUpdateTime: Long) {
        userDataStore.edit { preferences ->
            preferences[UserDataKeys.USER_DATA_UPDATE_TIME] = userDataUpdateTime
        }
    }

    // Requests the quota again in the background when the stored one is older than five minutes
    private fun updateQuotaIfStale() {
        // Each call creates a new scope on the IO dispatcher that no one cancels. The getter that
        // called this returns its flow at once and does not wait for the refresh; new values reach
        // collectors only when the DataStore emits again.
        CoroutineScope(Dispatchers.IO).launch {
            val quotaUpdateTime = quotaUpdateTimeFlow().first()
            // 5 * 60 * 1000 = 300000 ms, an Int that Kotlin widens to Long when subtracted and
            // compared below.
            val staleMillis = 5 * 60 * 1000
            val diffMillis = System.currentTimeMillis() - quotaUpdateTime
            // Strictly greater than 300000 refreshes. With a stored 1000000 and a clock of
            // 1400000, the age is 400000 and it requests; at exactly 300000 it does not. The
            // returned Result is ignored.
            if (staleMillis < diffMillis) requestQuota()
        }
    }

    // Requests the user data again in the background when the stored one is older than five minutes
    private fun updateUserDataIfStale() {
        CoroutineScope(Dispatchers.IO).launch {
            val userDataUpdateTime = userDataUpdateTimeFlow().first()
            // Same 300000 ms threshold as the quota check.
            val staleMillis = 5 * 60 * 1000
            val diffMillis = System.currentTimeMillis() - userDataUpdateTime
            // A clock set earlier than the stored time gives a negative age, which skips the
            // refresh until the clock passes it.
            if (staleMillis < diffMillis) requestUserData()
        }
    }

    /**
     * Returns null without a client. On success it stores the current time first and then the user
     * data; on any other result it writes nothing, so the old timestamp stays and the next stale
     * check tries again.
     */
    override suspend fun requestUserData(): Result<ResourceUser>? {
        return userApiClient?.let { apiClient ->
            val request = "userDetail, isDriveAdministrator, accessibleResourceLocations, domainSetting, serviceFunction"
            apiClient.getUserExpanded(request).also { result ->
                if (result is Result.Success) {
                    val now = System.currentTimeMillis()
                    updateUserDataTime(now)
                    // The transform object gets the whole Success result, and its invoke is passed
                    // as the edit lambda; what it writes is defined there.
                    userDataStore.edit(RequestUserDataFunction(result)::invoke)
                }
            }
        }
    }

    /**
     * Returns null without a client; asks getUser for the trash, file and revision breakdown and
     * stores quota only on Success.
     */
    override suspend fun requestQuota(): Result<DriveQuota>? {
        return userApiClient?.let { apiClient ->
            apiClient.getUser("trash,file,revision").also { result ->
                if (result is Result.Success) {
                    val now = System.currentTimeMillis()
                    updateQuotaTime(now)
                    userDataStore.edit { preferences ->
                        preferences[UserDataKeys.USED_QUOTA] = result.result.used ?: -1L
                        preferences[UserDataKeys.UNUSED_QUOTA] = result.result.unused ?: -1L
                        preferences[UserDataKeys.TOTAL_QUOTA] = result.result.total ?: -1L
                        preferences[UserDataKeys.TRASH_QUOTA] = result.result.trash ?: -1L
                        preferences[UserDataKeys.FILE_QUOTA] = result.result.file ?: -1L
                        preferences[UserDataKeys.REVISION_QUOTA] = result.result.revision ?: -1L
                    }
                }
            }
        }
    }

    // Flow
    override fun getId(): Flow<String> = GetIdFlow(userData)

    /**
     * The getters from here on hand userData to a separate Flow class or map one key. Only the
     * ones that call updateUserDataIfStale or updateQuotaIfStale can trigger a network fetch.
     */
    override fun getName(): Flow<String> = GetNameFlow(userData)

    override fun getI18nName(): Flow<String> = GetI18nNameFlow(userData)

    override fun getEmail(): Flow<String> = EmailFlow(userData)

    /**
     * An empty string stands for an unknown locale.
     */
    override fun getLocale(): Flow<String> = userData.map { it[UserDataKeys.LOCALE] ?: "" }

    override fun getTimeZone(): Flow<String> {
        // The staleness check starts when the flow is created, not when it is collected, so
        // creating it without collecting still may fetch.
        updateUserDataIfStale()
        return userData.map { it[UserDataKeys.TIME_ZONE] ?: "" }
    }

    override fun getProfileImage(): Flow<String> = ProfileImageFlow(userData)

    override fun getCompany(): Flow<String> = CompanyFlow(userData)

    override fun getDepartment(): Flow<String> = userData.map { it[UserDataKeys.DEPARTMENT] ?: "" }

    /**
     * -1 marks an absent tenant id; real ids are assumed to differ from it.
     */
    override fun getTenantId(): Flow<Int> = userData.map { it[UserDataKeys.TENANT_ID] ?: -1 }

    override fun getDomainId(): Flow<Int> = DomainIdFlow(userData)

    override fun getResourceLocation(): Flow<Int> = ResourceLocationFlow(userData)

    override fun getAccessibleResourceLocations(): Flow<List<Int>> =
        AccessibleResourceLocationsFlow(userData)

    override fun getStorage(): Flow<String> = userData.map { it[UserDataKeys.STORAGE] ?: "" }

    /**
     * Absent means writable.
     */
    override fun getIsReadOnly(): Flow<Boolean> = userData.map { it[UserDataKeys.IS_READ_ONLY] ?: false }

    // Preference Use Function
    override fun getUseRevision(): Flow<Boolean> =
        UseRevisionFlow(userData)

    // 폴더 공유, 잠금, 댓글, 멘션 Notification- send_
    override fun getSendFolderShareNotification(): Flow<Boolean> =
        FolderShareNotificationFlow(userData)
    override fun getSendFileLockNotification(): Flow<Boolean> =
        FileLockNotificationFlow(userData)
    override fun getSendCommentNotification(): Flow<Boolean> =
        CommentNotificationFlow(userData)
    override fun getSendMentionNotification(): Flow<Boolean> =
        MentionNotificationFlow(userData)

    // Administrator

    override fun getIsDriveAdministrator(): Flow<Boolean> =
        userData.map { it[UserDataKeys.IS_DRIVE_ADMINISTRATOR] ?: false }

    /**
     * Unlike getIsMultiDomain, the administrator flags never trigger a refresh.
     */
    override fun getIsDomainAdministrator(): Flow<Boolean> =
        userData.map { it[UserDataKeys.IS_DOMAIN_ADMINISTRATOR] ?: false }
    // MultiDomain

    override fun getIsMultiDomain(): Flow<Boolean> {
        // Fires on each call, so repeated calls while data is stale can start overlapping
        // requests.
        updateUserDataIfStale()
        return userData.map { it[UserDataKeys.IS_MULTI_DOMAIN] ?: false }
    }

    override fun getUseOfficeLink(): Flow<Boolean> =
        UseOfficeLinkFlow(userData)

    override fun getUseSecurityLink(): Flow<Boolean> =
        UseSecurityLinkFlow(userData)

    override fun getUsePublicLink(): Flow<Boolean> =
        UsePublicLinkFlow(userData)

    override fun getUsePasswordLink(): Flow<Boolean> =
        UsePasswordLinkFlow(userData)

    override fun getUseSolrezaOfficeLink(): Flow<Boolean> =
        SolrezaOfficeLinkFlow(userData)

    override fun getUseSolrezaSecurityLink(): Flow<Boolean> =
        SolrezaSecurityLinkFlow(userData)

    override fun getUseSolrezaPublicLink(): Flow<Boolean> =
        SolrezaPublicLinkFlow(userData)

    override fun getUseSolrezaPasswordLink(): Flow<Boolean> =
        SolrezaPasswordLinkFlow(userData)

    override fun getUseShareOfficeLink(): Flow<Boolean> =
        ShareOfficeLinkFlow(userData)

    override fun getUseShareSecurityLink(): Flow<Boolean> =
        ShareSecurityLinkFlow(userData)

    override fun getUseSharePublicLink(): Flow<Boolean> =
        SharePublicLinkFlow(userData)

    override fun getUseSharePasswordLink(): Flow<Boolean> =
        SharePasswordLinkFlow(userData)

    /**
     * -1 when no period is stored.
     */
    override fun getMaxLinkValidityPeriod(): Flow<Int> =
        userData.map { it[UserDataKeys.MAX_LINK_VALIDITY_PERIOD] ?: -1 }

    override fun getRestrictedExtensions(): Flow<Set<String>> {
        updateUserDataIfStale()
        // An empty set here means no extensions are restricted.
        return userData.map { it[UserDataKeys.RESTRICTED_EXTENSIONS] ?: emptySet() }
    }

    override fun getRevisionKeepPeriod(): Flow<Int> =
        userData.map { it[UserDataKeys.REVISION_KEEP_PERIOD] ?: -1 }
    override fun getTrashEmptyCycle(): Flow<Int> =
        userData.map { it[UserDataKeys.TRASH_EMPTY_CYCLE] ?: -1 }

    /**
     * Reads the key named SHARE_DRIVE_CREATE_PERMISSION; empty when absent.
     */
    override fun getSyvaToCreatePermission(): Flow<String> =
        userData.map { it[UserDataKeys.SHARE_DRIVE_CREATE_PERMISSION] ?: "" }

    override fun getUseDrive(): Flow<Boolean> =
        DriveFlow(userData)

    override fun getUseMessage(): Flow<Boolean> =
        UseMessageFlow(userData)

    override fun getUseDocEditor(): Flow<Boolean> =
        DocEditorFlow(userData)

    override fun getUseOcr(): Flow<Boolean> =
        UseOcrFlow(userData)

    override fun getUseVideoEncoding(): Flow<Boolean> =
        userData.map { it[UserDataKeys.USE_VIDEO_ENCODING] ?: false }

    override fun getUseCadViewer(): Flow<Boolean> {
        // Reading this flag starts the user-data staleness check.
        updateUserDataIfStale()
        return CadViewerFlow(userData)
    }

    override fun getUseFileComment(): Flow<Boolean> =
        UseFileCommentFlow(userData)

    override fun getUseDownload(): Flow<Boolean> =
        DownloadFlow(userData)

    /**
     * The one directly mapped flag that defaults to true, so an absent or unreadable key allows
     * upload.
     */
    override fun getUseUpload(): Flow<Boolean> =
        userData.map { it[UserDataKeys.USE_UPLOAD] ?: true }

    override fun getUseExternalGroupFileTransfer(): Flow<Boolean> =
        ExternalGroupFileTransferFlow(userData)

    override fun getMdmType(): Flow<String> =
        GetMdmTypeFlow(userData)

    override fun getPasscodeForced(): Flow<Boolean> =
        userData.map { it[UserDataKeys.PASSCODE_FORCED] ?: false }

    override fun getPasscodeLockType(): Flow<String> =
        PasscodeLockTypeFlow(userData)

    /**
     * False when absent, which also covers the case where the read failed.
     */
    override fun getUseTextCopy(): Flow<Boolean> =
        userData.map { it[UserDataKeys.USE_TEXT_COPY] ?: false }

    override fun getUseExternalBrowser(): Flow<Boolean> =
        userData.map { it[UserDataKeys.USE_EXTERNAL_BROWSER] ?: false }

    override fun getExternalBrowserWhiteList(): Flow<String> =
        userData.map { it[UserDataKeys.EXTERNAL_BROWSER_WHITE_LIST] ?: "" }

    override fun getRestrictScreenCaptureType(): Flow<String> {
        // Refresh starts before ScreenCaptureTypeFlow is built over userData.
        updateUserDataIfStale()
        return ScreenCaptureTypeFlow(userData)
    }

    override fun getUseWatermark(): Flow<Boolean> =
        userData.map { it[UserDataKeys.USE_WATERMARK] ?: false }

    override fun getUseAccessPolicy(): Flow<Boolean> =
        AccessPolicyFlow(userData)

    override fun getUsePrivateFolder(): Flow<Boolean> =
        UsePrivateFolderFlow(userData)

    /**
     * The url is passed through as given; this method does no matching itself.
     */
    override fun getUrlAccessPolicy(url: String): Flow<Boolean> =
        ExternalBrowserFlow(userData, url)

    override fun getUsedQuota(): Flow<Long> {
        // Only this quota getter starts the quota staleness check; the other quota getters read
        // whatever was stored last.
        updateQuotaIfStale()
        return userData.map { it[UserDataKeys.USED_QUOTA] ?: -1L }
    }

    /**
     * -1 when quota was never stored, the same as a null field from the server.
     */
    override fun getUnusedQuota(): Flow<Long> =
        userData.map { it[UserDataKeys.UNUSED_QUOTA] ?: -1L }

    override fun getTotalQuota(): Flow<Long> =
        userData.map { it[UserDataKeys.TOTAL_QUOTA] ?: -1L }

    override fun getTrashQuota(): Flow<Long> =
        userData.map { it[UserDataKeys.TRASH_QUOTA] ?: -1L }

    override fun getFileQuota(): Flow<Long> =
        FileQuotaFlow(userData)

    override fun getRevisionQuota(): Flow<Long> =
        userData.map { it[UserDataKeys.REVISION_QUOTA] ?: -1L }



    override fun getExtensionSetting(extension: String): Flow<Boolean> {
        updateUserDataIfStale()
        // Only the argument is lowercased, so a stored entry matches only if it was stored
        // lowercase. For "PDF", "pdf" matches a set holding "pdf" but not one holding "PDF".
        return userData.map { extension.lowercase() in (it[UserDataKeys.RESTRICTED_EXTENSIONS] ?: emptySet()) }
    }

    /**
     * Removes every key, including both update times, so the next staleness check sees -1 and
     * fetches again.
     */
    override suspend fun clearUserData() {
        userDataStore.edit { preferences ->
            preferences.clear()
        }
    }
}

/**
 * The strings are the names stored on disk. Renaming one leaves old values under the old name, so
 * reads return the fallback until the next fetch.
 */
object UserDataKeys {
    val ID = stringPreferencesKey("id")
    val NAME = stringPreferencesKey("name")
    val I18N_NAME = stringPreferencesKey("i18n_name")
    val EMAIL = stringPreferencesKey("email")
    val LOCALE = stringPreferencesKey("locale")
    val TIME_ZONE = stringPreferencesKey("time_zone")
    val PROFILE_IMAGE = stringPreferencesKey("profile_image")
    val COMPANY = stringPreferencesKey("company")
    val DEPARTMENT = stringPreferencesKey("department")
    val TENANT_ID = intPreferencesKey("tenant_id")
    val DOMAIN_ID = intPreferencesKey("domain_id")
    val RESOURCE_LOCATION = intPreferencesKey("resource_location")
    /**
     * Stored as a set of strings, although getAccessibleResourceLocations returns a list of ints.
     */
    val ACCESSIBLE_RESOURCE_LOCATIONS = stringSetPreferencesKey("accessible_resource_locations")
    val STORAGE = stringPreferencesKey("storage")
    val IS_READ_ONLY = booleanPreferencesKey("is_read_only")
    // Preference Use Function
    val USE_REVISION = booleanPreferencesKey("use_revision")
    // 폴더 공유, 잠금, 댓글, 멘션 Notification- send_
    val SEND_FOLDER_SHARE_NOTIFICATION = booleanPreferencesKey("send_folder_share_notification")
    val SEND_FILE_LOCK_NOTIFICATION = booleanPreferencesKey("send_file_lock_notification")
    val SEND_COMMENT_NOTIFICATION = booleanPreferencesKey("send_comment_notification")
    val SEND_MENTION_NOTIFICATION = booleanPreferencesKey("send_mention_notification")
    // Administrator
    val IS_DRIVE_ADMINISTRATOR = booleanPreferencesKey("is_drive_administrator")
    val IS_DOMAIN_ADMINISTRATOR = booleanPreferencesKey("is_domain_administrator")
    val IS_MULTI_DOMAIN = booleanPreferencesKey("is_multi_domain")

    val USE_OFFICE_LINK = booleanPreferencesKey("use_office_link")
    val USE_SECURITY_LINK = booleanPreferencesKey("use_security_link")
    val USE_PUBLIC_LINK = booleanPreferencesKey("use_public_link")
    val USE_PASSWORD_LINK = booleanPreferencesKey("use_password_link")

    val USE_SOLREZA_OFFICE_LINK = booleanPreferencesKey("use_solreza_office_link")
    val USE_SOLREZA_SECURITY_LINK = booleanPreferencesKey("use_solreza_security_link")
    val USE_SOLREZA_PUBLIC_LINK = booleanPreferencesKey("use_solreza_public_link")
    val USE_SOLREZA_PASSWORD_LINK = booleanPreferencesKey("use_solreza_password_link")

    val USE_SHARE_OFFICE_LINK = booleanPreferencesKey("use_share_office_link")
    val USE_SHARE_SECURITY_LINK = booleanPreferencesKey("use_share_security_link")
    val USE_SHARE_PUBLIC_LINK = booleanPreferencesKey("use_share_public_link")
    val USE_SHARE_PASSWORD_LINK = booleanPreferencesKey("use_share_password_link")


    val MAX_LINK_VALIDITY_PERIOD = intPreferencesKey("max_link_validity_period")
    /**
     * Compared by exact string in getExtensionSetting after the lookup value is lowercased.
     */
    val RESTRICTED_EXTENSIONS = stringSetPreferencesKey("restricted_extensions")

    val REVISION_KEEP_PERIOD = intPreferencesKey("revision_keep_period")
    val TRASH_EMPTY_CYCLE = intPreferencesKey("trash_empty_cycle")

    val SHARE_DRIVE_CREATE_PERMISSION = stringPreferencesKey("share_drive_create_permission")

    val USE_DRIVE = booleanPreferencesKey("use_drive")
    val USE_MESSAGE = booleanPreferencesKey("use_message")

    // Doc Editor
    val USE_DOC_EDITOR = booleanPreferencesKey("use_doc_editor")

    // OCR
    val USE_OCR = booleanPreferencesKey("use_ocr")

    // Video Encoding
    val USE_VIDEO_ENCODING = booleanPreferencesKey("use_video_encoding")

    // Cad Viewer
    val USE_CAD_VIEWER = booleanPreferencesKey("use_cad_viewer")

    val USE_FILE_COMMENT = booleanPreferencesKey("use_file_comment")
    val USE_PRIVATE_FOLDER = booleanPreferencesKey("use_private_folder")
    val USE_DOWNLOAD = booleanPreferencesKey("use_download")
    val USE_UPLOAD = booleanPreferencesKey("use_upload")

    val USE_EXTERNAL_GROUP_FILE_TRANSFER = booleanPreferencesKey("use_external_group_file_transfer")

    // MdmType
    val MDM_TYPE = stringPreferencesKey("mdm_type")
    val PASSCODE_FORCED = booleanPreferencesKey("passcode_forced")
    val PASSCODE_LOCK_TYPE = stringPreferencesKey("passcode_lock_type")
    val USE_TEXT_COPY = booleanPreferencesKey("use_text_copy")
    val USE_EXTERNAL_BROWSER = booleanPreferencesKey("use_external_browser")
    val EXTERNAL_BROWSER_WHITE_LIST = stringPreferencesKey("external_browser_white_list")
    val RESTRICT_SCREEN_CAPTURE_TYPE = stringPreferencesKey("restrict_screen_capture_type")
    val USE_WATERMARK = booleanPreferencesKey("use_watermark")

    // UsePolicy
    val USE_ACCESS_POLICY = booleanPreferencesKey("use_access_policy")

    /**
     * Quota values are Longs, written only by requestQuota, with -1 for fields the server left
     * out.
     */
    val USED_QUOTA = longPreferencesKey("used_quota")
    val UNUSED_QUOTA = longPreferencesKey("unused_quota")
    val TOTAL_QUOTA = longPreferencesKey("total_quota")
    val TRASH_QUOTA = longPreferencesKey("trash_quota")
    val FILE_QUOTA = longPreferencesKey("file_quota")
    val REVISION_QUOTA = longPreferencesKey("revision_quota")
    /**
     * Times in milliseconds from System.currentTimeMillis; an absent key reads as -1 in the
     * staleness checks.
     */
    val USER_DATA_UPDATE_TIME = longPreferencesKey("user_data_update_time")
    val QUOTA_UPDATE_TIME = longPreferencesKey("quota_update_time")
}
