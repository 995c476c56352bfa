/*
 * Declares how user profile, policy and quota data is requested and read. The two suspend request
 * methods return a nullable Result, so callers must handle both null and a non-success Result.
 * Every other read is a Flow per attribute, and the extension functions in this package take
 * first() from them for one-shot decisions. getUrlAccessPolicy and getExtensionSetting are the
 * only reads that take an argument, answering for one URL or file extension.
 */
package app.userdata

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.DriveQuota
import com.rennedex.works.drive.common.api.model.ResourceUser
import kotlinx.coroutines.flow.Flow

interface UserDataRepository {
    /**
     * Null and a failed Result are separate outcomes here, so callers cannot treat the return as
     * non-null.
     */
    suspend fun requestUserData(): Result<ResourceUser>?
    suspend fun requestQuota(): Result<DriveQuota>?
    fun getId(): Flow<String>
    fun getName(): Flow<String>
    fun getI18nName(): Flow<String>
    fun getEmail(): Flow<String>
    fun getLocale(): Flow<String>
    fun getTimeZone(): Flow<String>
    fun getProfileImage(): Flow<String>
    fun getCompany(): Flow<String>
    fun getDepartment(): Flow<String>
    fun getTenantId(): Flow<Int>
    fun getDomainId(): Flow<Int>
    fun getResourceLocation(): Flow<Int>
    /**
     * Unlike getResourceLocation, this yields a list of location numbers, which may be empty.
     */
    fun getAccessibleResourceLocations(): Flow<List<Int>>
    fun getStorage(): Flow<String>
    fun getIsReadOnly(): Flow<Boolean>
    fun getUseRevision(): Flow<Boolean>
    fun getSendFolderShareNotification(): Flow<Boolean>
    fun getSendFileLockNotification(): Flow<Boolean>
    fun getSendCommentNotification(): Flow<Boolean>
    fun getSendMentionNotification(): Flow<Boolean>
    fun getIsDriveAdministrator(): Flow<Boolean>
    fun getIsDomainAdministrator(): Flow<Boolean>
    fun getIsMultiDomain(): Flow<Boolean>
    fun getUseOfficeLink(): Flow<Boolean>
    fun getUseSecurityLink(): Flow<Boolean>
    fun getUsePublicLink(): Flow<Boolean>
    fun getUsePasswordLink(): Flow<Boolean>
    fun getUseSolrezaOfficeLink(): Flow<Boolean>
    fun getUseSolrezaSecurityLink(): Flow<Boolean>
    fun getUseSolrezaPublicLink(): Flow<Boolean>
    fun getUseSolrezaPasswordLink(): Flow<Boolean>
    fun getUseShareOfficeLink(): Flow<Boolean>
    fun getUseShareSecurityLink(): Flow<Boolean>
    fun getUseSharePublicLink(): Flow<Boolean>
    fun getUseSharePasswordLink(): Flow<Boolean>
    fun getMaxLinkValidityPeriod(): Flow<Int>
    fun getRestrictedExtensions(): Flow<Set<String>>
    fun getRevisionKeepPeriod(): Flow<Int>
    fun getTrashEmptyCycle(): Flow<Int>
    /**
     * canCreateSyvaTo passes this string to SyvaToCreatePermission.valueOf, so it must be empty or
     * exactly a constant name, or that call throws.
     */
    fun getSyvaToCreatePermission(): Flow<String>
    fun getUseDrive(): Flow<Boolean>
    fun getUseMessage(): Flow<Boolean>
    fun getUseDocEditor(): Flow<Boolean>
    fun getUseOcr(): Flow<Boolean>
    fun getUseVideoEncoding(): Flow<Boolean>
    fun getUseCadViewer(): Flow<Boolean>
    fun getUseFileComment(): Flow<Boolean>
    fun getUseDownload(): Flow<Boolean>
    fun getUseUpload(): Flow<Boolean>
    fun getUseExternalGroupFileTransfer(): Flow<Boolean>
    fun getMdmType(): Flow<String>
    fun getPasscodeForced(): Flow<Boolean>
    fun getPasscodeLockType(): Flow<String>
    fun getUseTextCopy(): Flow<Boolean>
    fun getUseExternalBrowser(): Flow<Boolean>
    fun getExternalBrowserWhiteList(): Flow<String>
    fun getRestrictScreenCaptureType(): Flow<String>
    fun getUseWatermark(): Flow<Boolean>
    fun getUseAccessPolicy(): Flow<Boolean>
    fun getUsePrivateFolder(): Flow<Boolean>
    /**
     * Each url yields its own flow, so a flow obtained for one URL says nothing about another.
     */
    fun getUrlAccessPolicy(url: String): Flow<Boolean>
    fun getUsedQuota(): Flow<Long>
    fun getUnusedQuota(): Flow<Long>
    fun getTotalQuota(): Flow<Long>
    fun getTrashQuota(): Flow<Long>
    fun getFileQuota(): Flow<Long>
    fun getRevisionQuota(): Flow<Long>
    fun getExtensionSetting(extension: String): Flow<Boolean>
    /**
     * Suspends, unlike the flow getters, so it must be called from a coroutine.
     */
    suspend fun clearUserData()
}
