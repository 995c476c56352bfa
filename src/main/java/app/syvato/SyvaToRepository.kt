/*
 * Wraps the API service calls that create, update, delete and fetch syvaTo records, and mirrors
 * successful results into the Room DriveDatabase and an in-memory member database. The getters
 * ending in OrRequest read a stored value first. They fall back to the network only when that
 * value is null and a resourceLocation is given, and the fetched entity row is then cached. Full
 * writes go through saveResponse, which stores members, the entity and the root file's name
 * together. Paging pairs a remote mediator that fills db with a DAO paging source that reads it.
 */
package app.syvato

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.withTransaction
import api.wrappers.SyvaToApiService
import app.drive.list.ListData
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.Administrator
import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.common.api.model.SyvaTo
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import com.rennedex.works.drive.database.model.SyvaToEntity
import com.rennedex.works.drive.database.model.toFolderEntity
import com.rennedex.works.drive.database.model.toMemberEntities
import com.rennedex.works.drive.database.model.toSyvaToEntity
import kotlinx.coroutines.flow.Flow

/**
 * All state lives in the two databases and the API service passed in, so every read reflects
 * whatever the DAOs hold at call time.
 */
class SyvaToRepository(
    private val db: DriveDatabase,
    private val inMemoryMemberDatabase: InMemoryMemberDatabase,
    private val apiClient: SyvaToApiService
) {
    /**
     * Administrators come first in allMembers, then members. A null list adds nothing, so a record
     * with neither list stores zero members, but the in-memory tables are still cleared.
     */
    private suspend fun saveResponse(
        syvaTo: SyvaTo,
        saveToMemoryDb: Boolean,
        overrideRoleToAdmin: Boolean
    ) {
        val administrators = syvaTo.administrators?.toMemberEntities(syvaTo.syvaToId).orEmpty()
        val members = syvaTo.members?.toMemberEntities(syvaTo.syvaToId).orEmpty()
        val allMembers = administrators + members

        // deleteAll empties both in-memory tables before the upsert, so afterwards they hold only
        // this record's members, not those of any record saved earlier.
        if (saveToMemoryDb) {
            inMemoryMemberDatabase.withTransaction {
                inMemoryMemberDatabase.memberDao().apply {
                    deleteAll()
                    upsertMembers(allMembers)
                }
                inMemoryMemberDatabase.editingMemberDao().apply {
                    deleteAll()
                    upsertMembers(allMembers)
                }
            }
        }

        // The member insert, the entity insert and the rename share one transaction and roll back
        // together. The in-memory write above is a separate transaction and is not undone if this
        // one fails.
        db.withTransaction {
            db.driveMemberDao().run {
                getMembers(syvaTo.syvaToId)
                insertMembers(allMembers)
            }
            db.syvaToDao().insertArray(
                arrayOf(syvaTo.toSyvaToEntity(if (overrideRoleToAdmin) Role.ADMIN else null))
            )
            // The root file row takes the record's name, so a renamed record shows under its new
            // name in the file list.
            db.fileDao().renameFile(syvaTo.rootFileId, syvaTo.syvaToName)
        }
    }

    /**
     * Every parameter after syvaToId defaults to null and is forwarded unchanged. The response is
     * returned as is, whether or not it was cached.
     */
    suspend fun update(
        resourceLocation: Int,
        syvaToId: String?,
        name: String? = null,
        description: String? = null,
        useLink: Boolean? = null,
        accessibleRange: AccessibleRange? = null,
        permissionType: PermissionType? = null,
        administrators: List<Administrator>? = null,
        members: List<Member>? = null,
        accessDenies: List<AccessDeny>? = null,
        visible: Boolean? = null
    ): Result<SyvaTo?> {
        val response =
            apiClient.updateSyvaTo(
                resourceLocation, syvaToId, name, description, useLink, accessibleRange, permissionType, administrators, members, accessDenies, visible
            )
        // A success with a null body is returned without touching either database. Because
        // saveToMemoryDb is false, members are written only to the persistent db.
        if (response is Result.Success && response.result != null) {
            //  내가 수정했으니 나는 admin
            saveResponse(response.result, saveToMemoryDb = false, overrideRoleToAdmin = true)
        }
        return response
    }

    /**
     * No resourceLocation or id is sent; when saved, the id is taken from the response body.
     */
    suspend fun create(
        name: String?,
        description: String?,
        useLink: Boolean?,
        accessibleRange: AccessibleRange?,
        permissionType: PermissionType?,
        administrators: List<Administrator>?,
        members: List<Member>?,
        accessDenies: List<AccessDeny>?,
        visible: Boolean?
    ): Result<SyvaTo?> {
        val response =
            apiClient.createSyvaTo(name, description, useLink, accessibleRange, permissionType, administrators, members, accessDenies, visible)
        if (response is Result.Success && response.result != null) {
            //  내가 만들었으니 나는 admin
            saveResponse(response.result, saveToMemoryDb = false, overrideRoleToAdmin = true)
        }
        return response
    }

    suspend fun deactivate(
        resourceLocation: Int,
        syvaToId: String?
    ): Result<SyvaTo?> {
        val response = apiClient.deleteSyvaTo(resourceLocation, syvaToId)

        // Only a success removes the local row, and a failure leaves the cache as it was. With a
        // null syvaToId the elvis returns the response before any delete.
        if (response is Result.Success) {
            db.syvaToDao().deleteById(syvaToId ?: return response)
        }

        return response
    }

    /**
     * The elvis binds the trailing accessibleRange only to the fetched entity. Example: id "a"
     * with no stored range and location 3 calls requestSyvaTo("a", 3), caches the row and returns
     * its range. A null id with a null location gives null.
     */
    suspend fun getAccessibleRangeOrRequest(syvaToId: String?, resourceLocation: Int?): AccessibleRange? =
        syvaToId?.let { db.syvaToDao().getSyvaToStatus(it) } ?: resourceLocation?.run {
            requestSyvaTo(syvaToId, resourceLocation)
        }?.accessibleRange

    /**
     * Nothing is cached here. Every failure collapses to null, so callers cannot tell a failure
     * from a success with no setting.
     */
    suspend fun getDomainSetting(resourceLocation: Int, syvaToId: String?): DomainSetting? =
        when (val response = apiClient.restoreSyvaTo(resourceLocation, syvaToId)) {
            is Result.Failure -> null
            is Result.Success -> response.result
        }

    /**
     * Lookup order matches getAccessibleRangeOrRequest. Only a fetched entity goes through
     * toFolderEntity; a stored value is returned as the DAO gives it.
     */
    suspend fun getListDataOrRequest(syvaToId: String?, resourceLocation: Int?): ListData? =
        syvaToId?.let { db.syvaToDao().getSyvaToListData(it) }
            ?: resourceLocation?.run {
                requestSyvaTo(syvaToId, resourceLocation)
            }?.toFolderEntity()


    /**
     * The DAO's updateSyvaTo result serves as the stored Role. If it is null and resourceLocation
     * is set, the role comes from a freshly fetched and cached entity.
     */
    suspend fun getRoleOrRequest(syvaToId: String?, resourceLocation: Int?): Role? =
        syvaToId?.let { db.syvaToDao().updateSyvaTo(it) } ?: resourceLocation?.run {
            requestSyvaTo(syvaToId, resourceLocation)
        }?.myRole

    /**
     * Yields null when the file is not cached locally or has no syvaToId.
     */
    suspend fun getRoleWithSubFileIdOrRequest(fileId: String?, resourceLocation: Int? = null): Role? =
        fileId?.let { db.fileDao().getFile(it) }?.syvaToId?.let {
            // The fetch reuses the syvaToId read from the cached file and runs only when
            // resourceLocation is given; the default null means cache-only.
            db.syvaToDao().updateSyvaTo(it) ?: resourceLocation?.run {
                requestSyvaTo(it, resourceLocation)
            }?.myRole
        }


    /**
     * A null syvaToId skips the cache but still fetches when resourceLocation is set, sending a
     * null id to the API.
     */
    suspend fun getSyvaToOrRequest(syvaToId: String?, resourceLocation: Int?): SyvaToEntity? =
        syvaToId?.let { db.syvaToDao().getSyvaTo(it) }
            ?: resourceLocation?.run { requestSyvaTo(syvaToId, resourceLocation) }

    /**
     * The root file id is resolved through getByRootFile, and that result is then looked up with
     * getSyvaTo. Null at either step gives null, and there is no network fallback.
     */
    suspend fun getSyvaToEntityByRootFileId(rootFileId: String?) =
        rootFileId?.let { db.syvaToDao().getByRootFile(it) }?.let { db.syvaToDao().getSyvaTo(it) }

    /** Whether I manage the share drive: my stored (else fetched) role in it is ADMIN. */
    suspend fun isManagerOrRequest(syvaToId: String?, resourceLocation: Int? = null): Boolean =
        getSyvaToOrRequest(syvaToId, resourceLocation)?.myRole == Role.ADMIN

    suspend fun getAllSyvaTo(): Int =
        db.syvaToDao().getAllShareDrives()

    fun observeAllSyvaTo() = db.syvaToDao().observeAll()

    fun observeSyvaTo(syvaToId: String) = db.syvaToDao().observeById(syvaToId)

    /**
     * Cache-only counterpart of getSyvaToOrRequest.
     */
    suspend fun getSyvaToEntityItem(syvaToId: String?): SyvaToEntity? =
        syvaToId?.let { db.syvaToDao().getSyvaTo(it) }

    suspend fun getSyvaToEntityByRootFile(rootFileId: String?) =
        rootFileId?.let { db.syvaToDao().deleteByRootFile(it) }

    /**
     * The result is returned unsaved; nothing here writes it to the database.
     */
    suspend fun requestAllSyvaToEntity() = apiClient.getSyvaToStatus()

    /**
     * Data flows from the API through SyvaToRemoteMediator into db, then from the DAO paging
     * source to the collector. onApiSuccess is only handed to the mediator, which decides when to
     * call it.
     */
    fun getSyvaToEntityPager(
        pageSize: Int = 20,
        onApiSuccess: (List<SyvaTo>?) -> Unit
    ): Flow<PagingData<ListData>> =
        @OptIn(ExperimentalPagingApi::class)
        Pager(
            config = PagingConfig(
                pageSize = pageSize
            ),
            remoteMediator = SyvaToRemoteMediator(
                database = db,
                apiClient = apiClient,
                onApiSuccess = onApiSuccess
            ),
            pagingSourceFactory = {
                createPagingSource()
            }
        ).flow

    /**
     * Paging needs a fresh PagingSource after each invalidation, so the factory lambda calls this
     * every time instead of holding one instance.
     */
    private fun createPagingSource() = db.syvaToDao().getPagingAll()

    /**
     * Unlike update and create, this keeps the role from the response and also refreshes the
     * in-memory member tables. The result is returned unchanged through also.
     */
    suspend fun getSyvaTo(
        resourceLocation: Int,
        syvaToId: String?
    ): Result<SyvaTo?> = apiClient.getSyvaTo(resourceLocation, syvaToId).also {
        if (it is Result.Success && it.result != null) {
            saveResponse(it.result, saveToMemoryDb = true, overrideRoleToAdmin = false)
        }
    }

    /**
     * Caches only the drive row; unlike getSyvaTo it writes no members and does not rename the
     * root folder.
     */
    private suspend fun requestSyvaTo(
        syvaToId: String?,
        resourceLocation: Int
    ): SyvaToEntity? =
        when (val syvaTo = apiClient.getSyvaTo(resourceLocation, syvaToId)) {
            is Result.Success -> syvaTo.result?.toSyvaToEntity()?.also { entity ->
                db.syvaToDao().insertArray(arrayOf(entity))
            }

            is Result.Failure -> null
        }
}
