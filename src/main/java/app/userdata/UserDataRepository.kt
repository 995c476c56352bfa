package app.userdata

import com.rennedex.works.drive.data.model.Role
import kotlinx.coroutines.flow.Flow

/**
 * Flags and settings for the current user, each read as a Flow.
 */
interface UserDataRepository {
    val name: Flow<String>
    /**
     * Consulted by canCreateSyvaTo only when creation is limited to SERVICE_ADMIN.
     */
    val serviceAdminRole: Flow<Boolean>
    /**
     * Failure is returned in the Result rather than thrown.
     */
    suspend fun fetchSettings(): Result<Unit>

    val isMyDriveAvailable: Flow<Boolean>
    val isSharedFolderAvailable: Flow<Boolean>

    val isSyvaToAvailable: Flow<Boolean>
    val isGuestAccessEnabled: Flow<Boolean>
    val isExternalShareEnabled: Flow<Boolean>
    /**
     * Holds a SyvaToCreatePermission name; canCreateSyvaTo reads an empty value as ANYONE.
     */
    val syvaToCreatePermission: Flow<String>
    fun isTagEnabled(): Flow<Boolean>
    fun isBookmarkEnabled(): Flow<Boolean>
    fun isMentionEnabled(): Flow<Boolean>
    fun isHistoryEnabled(): Flow<Boolean>

    val isSolrezaDriveAvailable: Flow<Boolean>

    val isTrashEnabled: Flow<Boolean>
    val isRestoreEnabled: Flow<Boolean>
    val isPublicLinkEnabled: Flow<Boolean>

    val isStarredEnabled: Flow<Boolean>
    val isRecentEnabled: Flow<Boolean>
    val isAdminEnabled: Flow<Boolean>
    fun isSearchEnabled(): Flow<Boolean>
    fun isFavoriteEnabled(): Flow<Boolean>
    fun isOfflineEnabled(): Flow<Boolean>
    fun isFavoriteFolderEnabled(): Flow<Boolean>
    fun isMetadataEnabled(): Flow<Boolean>
    fun isEncryptionEnabled(): Flow<Boolean>
    fun isArchiveEnabled(): Flow<Boolean>
    fun isNotificationEnabled(): Flow<Boolean>
    fun isAuditEnabled(): Flow<Boolean>

    val isQuotaEnabled: Flow<Boolean>
    fun isDependencyEnabled(): Flow<Boolean>

    val isCommonEnabled: Flow<Boolean>
    fun getExtensionSetting(extension: String): Flow<String>
    /**
     * Like fetchSettings, failure comes back inside the Result.
     */
    suspend fun fetchRoleFlag(): Result<Unit>
    val isSharedLinkEnabled: Flow<Boolean>
    val isPersonalSpaceEnabled: Flow<Boolean>

    fun isUploadEnabled(): Flow<Boolean>
    fun isDownloadEnabled(): Flow<Boolean>
    fun isPreviewEnabled(): Flow<Boolean>
    fun isPreviewFileEnabled(): Flow<Boolean>
    fun isThumbnailEnabled(): Flow<Boolean>
    fun isMoveEnabled(): Flow<Boolean>
    fun isCopyEnabled(): Flow<Boolean>
    fun isDeleteEnabled(): Flow<Boolean>
    fun isSharingEnabled(): Flow<Boolean>
    fun isLinkEnabled(): Flow<Boolean>
    fun isExpirationEnabled(): Flow<Boolean>
    fun isRenameEnabled(): Flow<Boolean>
    fun isFolderSharingEnabled(): Flow<Boolean>
    fun isFolderCreationEnabled(): Flow<Boolean>
    fun isVersioningEnabled(): Flow<Boolean>
    fun isCommentEnabled(): Flow<Boolean>
    fun isLabelEnabled(): Flow<Boolean>
    fun isEditEnabled(): Flow<Boolean>
    fun isImportEnabled(): Flow<Boolean>
    fun isExportEnabled(): Flow<Boolean>
    fun isSyncEnabled(): Flow<Boolean>
    fun isLockEnabled(): Flow<Boolean>

    /**
     * Emits whether the given role applies to the dependency with this id.
     */
    fun isDependencyRole(dependencyId: String, role: Role): Flow<Boolean>
    fun isReadOnlyEnabled(): Flow<Boolean>
}
