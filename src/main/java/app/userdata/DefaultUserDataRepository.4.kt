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
import com.rennedex.works.drive.data.model.Role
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
 * Caches the signed-in user's profile, domain settings and quota in a preferences DataStore and
 * serves each value as a Flow. Without a userApiClient the two request methods return null and
 * never write, so readers only ever see what is already stored.
 */
class DefaultUserDataRepository(
    context: Context,
    private val userApiClient: UserApi? = null,
) : UserDataRepository {
    companion object {
        private const val TAG = "DefaultUserDataRepository"
    }

    private val userDataStore = context.userDataStore

    private val userData =
        userDataStore.data
            .catch { exception ->
                // dataStore.data 를 제공하는 Flow 는 입력/출력 오류(IOException) 가 있을 때
                // exeption 을 방출합니다. 이 경우에는 emptyPreferences 를 방출하여
                // 전체 읽기 작업 성공을 유지하고 설정된 기본값으로 채워지도록 합니다.
                Timber.tag(TAG).d("Failed to read preferences.", exception)
                // catch handles every upstream exception, not only IOException. After it emits the
                // empty preferences the flow completes, so that collector gets no later updates.
                emit(emptyPreferences())
            }


    private fun quotaUpdateTimeFlow(): Flow<Long> =
        userData.quotaUpdateTimeFlow()

    private fun userDataUpdateTimeFlow(): Flow<Long> =
        userData.userDataUpdateTimeFlow()

    private suspend fun updateQuotaTime(quotaUpdatedAt: Long) {
        userDataStore.edit { preferences ->
            preferences[UserDataKeys.QUOTA_UPDATE_TIME] = quotaUpdatedAt
        }
    }

    private suspend fun updateUserDataTime(userDataUpdateTime: Long) {
        userDataStore.edit { preferences ->
            preferences[UserDataKeys.USER_DATA_UPDATE_TIME] = userDataUpdateTime
        }
    }

    // Requests the quota again in the background when the stored one is older than five minutes
    private fun updateQuotaIfStale() {
        // Each call starts its own coroutine that the caller cannot cancel. The timestamp is
        // written only after a successful response, so calls made before that response each send
        // their own request.
        CoroutineScope(Dispatchers.IO).launch {
            val quotaUpdateTime = quotaUpdateTimeFlow().first()
            // 5 * 60 * 1000 = 300,000 ms. The comparison is strict, so a value exactly 300,000 ms
            // old is not yet stale. If the clock moved backwards, diffMillis is negative and
            // nothing is requested.
            val staleMillis = 5 * 60 * 1000
            val diffMillis = System.currentTimeMillis() - quotaUpdateTime
            if (staleMillis < diffMillis) requestQuota()
        }
    }

    // Requests the user data again in the background when the stored one is older than five minutes
    private fun updateUserDataIfStale() {
        CoroutineScope(Dispatchers.IO).launch {
            val userDataUpdateTime = userDataUpdateTimeFlow().first()
            val staleMillis = 5 * 60 * 1000
            val diffMillis = System.currentTimeMillis() - userDataUpdateTime
            if (staleMillis < diffMillis) requestUserData()
        }
    }

    override suspend fun requestUserData(): Result<*>? {
        // Returns the API result unchanged, failures included. Only Result.Success is written to
        // the store.
        return userApiClient?.let { apiClient ->
            val request = "userDetail, isDriveAdministrator, accessibleResourceLocations, domainSetting, serviceFunction"
            apiClient.getUserExpanded(request).also { result ->
                if (result is Result.Success) {
                    val now = System.currentTimeMillis()
                    // The timestamp goes in a separate edit before the fields. Readers can briefly
                    // see the new time next to old fields. If the field edit then fails, the
                    // staleness checks still hold off for five minutes.
                    updateUserDataTime(now)
                    userDataStore.edit { preferences ->
                        // UserData
                        val id = "${result.data.id}"
                        // Stored as text through a string template, whatever type the id has.
                        preferences[UserDataKeys.ID] = id

                        val name = result.data.name ?: ""
                        preferences[UserDataKeys.NAME] = name

                        // Only the "kor" entry of the map is kept. A missing map or entry stores
                        // "".
                        val i18nName = result.data.i18nName?.get("kor") ?: ""
                        preferences[UserDataKeys.I18N_NAME] = i18nName

                        preferences[UserDataKeys.EMAIL] = result.data.email

                        preferences[UserDataKeys.PROFILE_IMAGE] = result.data.profileUrl?.url ?: ""

                        // Only the first department is stored. With none, both keys are set to ""
                        // so values from an earlier user do not remain.
                        result.data.departments.firstOrNull()?.let {
                            preferences[UserDataKeys.COMPANY] = it.company
                            preferences[UserDataKeys.DEPARTMENT] = it.department
                        } ?: run {
                            preferences[UserDataKeys.COMPANY] = ""
                            preferences[UserDataKeys.DEPARTMENT] = ""
                        }

                        preferences[UserDataKeys.TIME_ZONE] = result.data.additionalProperties.timeZone ?: ""

                        preferences[UserDataKeys.LOCALE] = result.data.additionalProperties.locale ?: ""

                        preferences[UserDataKeys.IS_READ_ONLY] = result.data.readOnly

                        // A null list stores an empty set rather than keeping the old one.
                        // Duplicate entries collapse in the set.
                        result.data.accessibleResourceLocations?.let {
                            preferences[UserDataKeys.ACCESSIBLE_RESOURCE_LOCATIONS] = it.toSet()
                        } ?: run {
                            preferences[UserDataKeys.ACCESSIBLE_RESOURCE_LOCATIONS] = emptySet()
                        }

                        preferences[UserDataKeys.IS_DRIVE_ADMINISTRATOR] = result.data.isDriveAdministrator
                        preferences[UserDataKeys.IS_DOMAIN_ADMINISTRATOR] = result.data.isDomainAdministrator
                        // MultiDomain
                        preferences[UserDataKeys.IS_MULTI_DOMAIN] = result.data.isMultiDomain

                        // DomainSetting
                        val ds = result.data.domainSetting
                        // Drive
                        preferences[UserDataKeys.USE_DRIVE] = ds.customProperty.feature.drive.use
                        preferences[UserDataKeys.USE_PRIVATE_FOLDER] = ds.customProperty.feature.drive.usePrivateFolder
                        preferences[UserDataKeys.USE_DOWNLOAD] = ds.customProperty.feature.drive.useDownload
                        preferences[UserDataKeys.USE_UPLOAD] = ds.customProperty.feature.drive.useUpload
                        // MDM
                        preferences[UserDataKeys.MDM_TYPE] = ds.customProperty.feature.drive.mdmType
                        // User Preset Permission
                        preferences[UserDataKeys.USE_ACCESS_POLICY] = ds.customProperty.feature.drive.adminSetting.useAccessPolicy
                        preferences[UserDataKeys.USE_EXTERNAL_GROUP_FILE_TRANSFER] = ds.customProperty.feature.drive.adminSetting.userPreset.useExternalGroupFileTransfer


                        // Storage
                        preferences[UserDataKeys.STORAGE] = ds.customProperty.feature.emm.storageUrl
                        // Office Link
                        preferences[UserDataKeys.USE_OFFICE_LINK] = ds.customProperty.feature.message.useOfficeLink
                        preferences[UserDataKeys.USE_SECURITY_LINK] = ds.customProperty.feature.message.useSecurityLink
                        preferences[UserDataKeys.USE_PUBLIC_LINK] = ds.customProperty.feature.message.usePublicLink
                        preferences[UserDataKeys.USE_PASSWORD_LINK] = ds.customProperty.feature.message.usePasswordLink

                        preferences[UserDataKeys.USE_SOLREZA_OFFICE_LINK] = ds.customProperty.feature.message.solrezaDrive.useOfficeLink
                        preferences[UserDataKeys.USE_SOLREZA_SECURITY_LINK] = ds.customProperty.feature.message.solrezaDrive.useSecurityLink
                        preferences[UserDataKeys.USE_SOLREZA_PUBLIC_LINK] = ds.customProperty.feature.message.solrezaDrive.usePublicLink
                        preferences[UserDataKeys.USE_SOLREZA_PASSWORD_LINK] = ds.customProperty.feature.message.solrezaDrive.usePasswordLink

                        preferences[UserDataKeys.USE_SHARE_OFFICE_LINK] = ds.customProperty.feature.message.syvaTo.useOfficeLink
                        preferences[UserDataKeys.USE_SHARE_SECURITY_LINK] = ds.customProperty.feature.message.syvaTo.useSecurityLink
                        preferences[UserDataKeys.USE_SHARE_PUBLIC_LINK] = ds.customProperty.feature.message.syvaTo.usePublicLink
                        preferences[UserDataKeys.USE_SHARE_PASSWORD_LINK] = ds.customProperty.feature.message.syvaTo.usePasswordLink
                        // Written only from the domain-level default policy.
                        preferences[UserDataKeys.MAX_LINK_VALIDITY_PERIOD] = ds.customProperty.feature.drive.adminSetting.defaultPolicy.maxLinkValidityPeriod

                        // Extension
                        preferences[UserDataKeys.RESTRICTED_EXTENSIONS] = ds.customProperty.feature.drive.adminSetting.defaultPolicy.restrictedExtensions.toSet()

                        // Versioning
                        preferences[UserDataKeys.USE_REVISION] = ds.customProperty.feature.drive.useRevision
                        preferences[UserDataKeys.REVISION_KEEP_PERIOD] = ds.customProperty.feature.drive.revisionKeepPeriod
                        preferences[UserDataKeys.TRASH_EMPTY_CYCLE] = ds.customProperty.feature.drive.trashEmptyCycle

                        // Stored as its name string.
                        preferences[UserDataKeys.SHARE_DRIVE_CREATE_PERMISSION] = result.data.syvaToCreatePermission.name

                        preferences[UserDataKeys.USE_DOC_EDITOR] = result.data.additionalProperties.useDocEditor
                        // Overwrites USE_DRIVE written earlier in this same edit from the domain
                        // setting. The last assignment in the block wins, so this order decides
                        // which source is kept.
                        preferences[UserDataKeys.USE_DRIVE] = result.data.additionalProperties.useDrive
                        preferences[UserDataKeys.PASSCODE_FORCED] = result.data.additionalProperties.passcodeForced
                        preferences[UserDataKeys.PASSCODE_LOCK_TYPE] = result.data.additionalProperties.passcodeLockType

                        // Like USE_DRIVE, USE_DOWNLOAD and USE_UPLOAD are replaced here by the
                        // user-level values, after the domain-level ones set above.
                        preferences[UserDataKeys.USE_DOWNLOAD] = result.data.additionalProperties.useDownload
                        preferences[UserDataKeys.USE_UPLOAD] = result.data.additionalProperties.useUpload
                        // Replaces the USE_EXTERNAL_GROUP_FILE_TRANSFER value taken from the admin
                        // user preset above.
                        preferences[UserDataKeys.USE_EXTERNAL_GROUP_FILE_TRANSFER] = result.data.additionalProperties.useExternalFileSharing
                        // Prefers useComment, then useFileComment. Stores false only when both are
                        // null.
                        preferences[UserDataKeys.USE_FILE_COMMENT] = result.data.additionalProperties.useComment
                            ?: result.data.additionalProperties.useFileComment
                            ?: false

                        preferences[UserDataKeys.USE_EXTERNAL_BROWSER] = result.data.additionalProperties.useBrowser
                        preferences[UserDataKeys.USE_WATERMARK] = result.data.additionalProperties.useWatermark
                        // A null accessPolicy or capture type stores "".
                        preferences[UserDataKeys.RESTRICT_SCREEN_CAPTURE_TYPE] = result.data.additionalProperties.accessPolicy?.restrictScreenCaptureType ?: ""

                    }
                }
            }
        }
    }

    override suspend fun requestQuota(): Result<*>? {
        return userApiClient?.let { apiClient ->
            apiClient.getUser("trash,file,revision").also { result ->
                if (result is Result.Success) {
                    val now = System.currentTimeMillis()
                    // As with user data, the quota time is written in its own edit before the
                    // quota values.
                    updateQuotaTime(now)
                    userDataStore.edit { preferences ->
                        preferences[UserDataKeys.USED_QUOTA] = result.data.usedQuota
                        preferences[UserDataKeys.UNUSED_QUOTA] = result.data.unusedQuota
                        preferences[UserDataKeys.TOTAL_QUOTA] = result.data.totalQuota
                        preferences[UserDataKeys.TRASH_QUOTA] = result.data.trashQuota
                        preferences[UserDataKeys.FILE_QUOTA] = result.data.fileQuota
                        preferences[UserDataKeys.REVISION_QUOTA] = result.data.revisionQuota
                    }
                }
            }
        }
    }

    // Flow
    override fun getId(): Flow<String> = userData.idFlow()

    override fun getName(): Flow<String> = userData.nameFlow()

    override fun getI18nName(): Flow<String> = userData.i18nNameFlow()

    override fun getEmail(): Flow<String> = userData.emailFlow()

    override fun getLocale(): Flow<String> = userData.localeFlow()

    override fun getTimeZone(): Flow<String> {
        // Reading this value first starts the background user-data staleness check. The returned
        // flow shows the stored value now and emits again once a refresh writes new data.
        updateUserDataIfStale()
        return userData.timeZoneFlow()
    }

    override fun getProfileImage(): Flow<String> = userData.profileImageFlow()

    override fun getCompany(): Flow<String> = userData.companyFlow()

    override fun getDepartment(): Flow<String> = userData.departmentFlow()

    override fun getTenantId(): Flow<Int> = userData.tenantIdFlow()

    override fun getResourceLocation(): Flow<Int> = userData.resourceLocationFlow()

    override fun getAccessibleResourceLocations(): Flow<Set<String>> =
        userData.accessibleResourceLocationsFlow()

    override fun getStorage(): Flow<String> = userData.storageFlow()

    override fun getIsReadOnly(): Flow<Boolean> = userData.isReadOnlyFlow()

    // Preference Use Function
    override fun getUseRevision(): Flow<Boolean> =
        userData.useRevisionFlow()

    // 폴더 공유, 잠금, 댓글, 멘션 Notification- send_
    override fun getSendFolderShareNotification(): Flow<Boolean> =
        userData.sendFolderShareNotificationFlow()
    override fun getSendFileLockNotification(): Flow<Boolean> =
        userData.sendFileLockNotificationFlow()
    override fun getSendCommentNotification(): Flow<Boolean> =
        userData.sendCommentNotificationFlow()
    override fun getSendMentionNotification(): Flow<Boolean> =
        userData.sendMentionNotificationFlow()

    // Administrator

    override fun getIsDriveAdministrator(): Flow<Boolean> =
        userData.isDriverAdministratorFlow()

    override fun getIsDomainAdministrator(): Flow<Boolean> =
        userData.isDomainAdministratorFlow()
    // MultiDomain

    override fun getIsMultiDomain(): Flow<Boolean> {
        // Starts the user-data staleness check before returning the stored value.
        updateUserDataIfStale()
        return userData.isMultiDomainFlow()
    }

    override fun getUseOfficeLink(): Flow<Boolean> =
        userData.userDataUseOfficeLinkFlow()

    override fun getUseSecurityLink(): Flow<Boolean> =
        userData.userDataUseSecurityLinkFlow()

    override fun getUsePublicLink(): Flow<Boolean> =
        userData.userDataUsePublicLinkFlow()

    override fun getUsePasswordLink(): Flow<Boolean> =
        userData.userDataUsePasswordLinkFlow()

    override fun getUseSolrezaOfficeLink(): Flow<Boolean> =
        userData.userDataUseSolrezaOfficeLinkFlow()

    override fun getUseSolrezaSecurityLink(): Flow<Boolean> =
        userData.userDataUseSolrezaSecurityLinkFlow()

    override fun getUseSolrezaPublicLink(): Flow<Boolean> =
        userData.userDataUseSolrezaPublicLinkFlow()

    override fun getUseSolrezaPasswordLink(): Flow<Boolean> =
        userData.userDataUseSolrezaPasswordLinkFlow()

    override fun getUseShareOfficeLink(): Flow<Boolean> =
        userData.userDataUseShareOfficeLinkFlow()

    override fun getUseShareSecurityLink(): Flow<Boolean> =
        userData.userDataUseShareSecurityLinkFlow()

    override fun getUseSharePublicLink(): Flow<Boolean> =
        userData.userDataUseSharePublicLinkFlow()

    override fun getUseSharePasswordLink(): Flow<Boolean> =
        userData.userDataUseSharePasswordLinkFlow()

    override fun getMaxLinkValidityPeriod(): Flow<Int> =
        userData.maxLinkPeriodFlow()

    override fun getRestrictedExtensions(): Flow<Set<String>> {
        // Starts the user-data staleness check before returning the stored set.
        updateUserDataIfStale()
        return userData.restrictedExtensionsFlow()
    }

    override fun getRevisionKeepPeriod(): Flow<Int> =
        userData.revisionKeepPeriodFlow()
    override fun getTrashEmptyCycle(): Flow<Int> =
        userData.trashEmptyCycleFlow()

    override fun getSyvaToCreatePermission(): Flow<String> =
        userData.syvaToCreatePermissionFlow()

    override fun getUseDrive(): Flow<Boolean> =
        userData.useDriveFlow()

    override fun getUseMessage(): Flow<Boolean> =
        userData.useMessageFlow()

    override fun getUseDocEditor(): Flow<Boolean> =
        userData.useDocEditorFlow()

    override fun getUseOcr(): Flow<Boolean> =
        userData.useOcrFlow()

    override fun getUseVideoEncoding(): Flow<Boolean> =
        userData.useVideoEncodingFlow()

    override fun getUseCadViewer(): Flow<Boolean> {
        // Reading this flag starts the quota staleness check.
        updateQuotaIfStale()
        return userData.useCadViewerFlow()
    }

    override fun getUseFileComment(): Flow<Boolean> =
        userData.useFileCommentFlow()

    override fun getUseDownload(): Flow<Boolean> =
        userData.useDownloadFlow()

    override fun getUseUpload(): Flow<Boolean> =
        userData.useUploadFlow()

    override fun getUseExternalGroupFileTransfer(): Flow<Boolean> =
        userData.useExternalGroupFileTransferFlow()

    override fun getMdmType(): Flow<String> =
        userData.mdmTypeFlow()

    override fun getPasscodeForced(): Flow<Boolean> =
        userData.passcodeForcedFlow()

    override fun getPasscodeLockType(): Flow<String> =
        userData.passcodeLockTypeFlow()

    override fun getUseTextCopy(): Flow<Boolean> =
        userData.useTextCopyFlow()

    override fun getUseExternalBrowser(): Flow<Boolean> =
        userData.useExternalBrowserFlow()

    override fun getExternalBrowserWhiteList(): Flow<String> =
        userData.externalBrowserWhiteListFlow()

    override fun getRestrictScreenCaptureType(): Flow<String> {
        // Starts the user-data staleness check before returning the stored type.
        updateUserDataIfStale()
        return userData.restrictScreenCaptureTypeFlow()
    }

    override fun getUseWatermark(): Flow<Boolean> =
        userData.useWatermarkFlow()

    override fun getUseAccessPolicy(): Flow<Boolean> =
        userData.useAccessPolicyFlow()

    override fun getUsePrivateFolder(): Flow<Boolean> =
        userData.usePrivateFolderFlow()

    /**
     * Recomputed from the full preferences on every store change, so the answer follows later
     * refreshes for the same url.
     */
    fun getUrlAccessPolicy(url: String): Flow<Boolean> =
        userData.map { preferences ->
            UrlAccessPolicy(url = url, preferences = preferences)
                .isAllow()
        }

    override fun getUsedQuota(): Flow<Long> {
        // Only this quota getter starts the quota staleness check. The other quota getters read
        // the stored values without triggering a refresh.
        updateQuotaIfStale()
        return userData.usedQuotaFlow()
    }

    override fun getUnusedQuota(): Flow<Long> =
        userData.unusedQuotaFlow()

    override fun getTotalQuota(): Flow<Long> =
        userData.totalQuotaFlow()

    override fun getTrashQuota(): Flow<Long> =
        userData.trashQuotaFlow()

    override fun getFileQuota(): Flow<Long> =
        userData.fileQuotaFlow()

    override fun getRevisionQuota(): Flow<Long> =
        userData.revisionQuotaFlow()


    override fun getAdminSetting(): Flow<String> {
        // Starts the user-data staleness check before returning the stored setting.
        updateUserDataIfStale()
        return userData.adminSettingFlow()
    }

    override fun getExtensionSetting(extension: String): Flow<String> {
        // Starts the user-data staleness check before returning the stored value for this
        // extension.
        updateUserDataIfStale()
        return userData.extensionSettingFlow(extension = extension)
    }

    /**
     * Removes every key, including both update times, so the staleness checks then compare against
     * whatever the time flows yield for an absent key.
     */
    suspend fun clearUserData() {
        userDataStore.edit { preferences ->
            preferences.clear()
        }
    }

    override fun getDependencyRole(dependencyId: String, role: Role): Flow<Boolean> = userData.getDependencyRoleFlow(dependencyId, role)
}

/**
 * These strings are the on-disk names. Renaming one leaves values stored under the old name
 * unread, and changing a key's type breaks reading any value already stored.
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

    val USED_QUOTA = longPreferencesKey("used_quota")
    val UNUSED_QUOTA = longPreferencesKey("unused_quota")
    val TOTAL_QUOTA = longPreferencesKey("total_quota")
    val TRASH_QUOTA = longPreferencesKey("trash_quota")
    val FILE_QUOTA = longPreferencesKey("file_quota")
    val REVISION_QUOTA = longPreferencesKey("revision_quota")
    /**
     * Both update times are epoch milliseconds from System.currentTimeMillis, compared against
     * the clock by the staleness checks.
     */
    val USER_DATA_UPDATE_TIME = longPreferencesKey("user_data_update_time")
    val QUOTA_UPDATE_TIME = longPreferencesKey("quota_update_time")
}
