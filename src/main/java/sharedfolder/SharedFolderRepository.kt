/*
 * Reads and changes shared-folder data, backed by the local table that the remote mediator fills
 * and by direct server calls. Lookups check the table first. They fetch a single folder from the
 * server only when it is missing and a resource location is given, and they store what comes back.
 * Leaving a folder deletes the local row only after the server reports success. createPager joins
 * the mediator to a paging source over the same table, so lists show stored rows while the
 * mediator fetches more.
 */
package sharedfolder

import android.content.Context
import app.base.BaseFileRepository
import app.drive.list.ListData
import app.drive.list.SortOrder
import app.drive.net.Result
import api.wrappers.SharedFolderApiService
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.room.withTransaction
import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.SharedFolder
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.SharedFolderEntity
import com.rennedex.works.drive.database.model.toSharedFolderEntity
import kotlinx.coroutines.flow.Flow

@OptIn(ExperimentalPagingApi::class)
class SharedFolderRepository(
    private val context: Context,
    private val db: DriveDatabase,
    private val apiClient: SharedFolderApiService,
): BaseFileRepository(context) {
    /**
     * Deletes all rows and the cursor under the key the mediator uses, so a later append cannot
     * resume from an old cursor. Both deletes run in one transaction.
     */
    suspend fun clearDatabase() {
        db.withTransaction {
            db.sharedFolderDao().deleteAll()
            db.remoteCursorDao().deleteCursor("shared_folder_root")
        }
    }

    override val listType: ListType = ListType.COMMON

    /**
     * Reloading does nothing for this repository.
     */
    override suspend fun reload() = Unit

    fun getSharedFolderCount(): Flow<Int> {
        return db.sharedFolderDao().getCount()
    }

    /**
     * 서버에 도메인 정보를 요청합니다.
     * @param resourceLocation 도메인 위치
     * @param sharedFolderId 공유폴더 Id
     */
    suspend fun getDomainSetting(
        resourceLocation: Int,
        sharedFolderId: String
    ): DomainSetting? {
        // Returns the server's result on success, which may itself be null. Any failure also
        // becomes null, so a null return covers both cases.
        return when (val response = apiClient.getSharedFolderMembers(
            resourceLocation = resourceLocation,
            sharedFolderId = sharedFolderId
        )) {
            is Result.Success -> response.result
            is Result.Failure -> null
        }
    }

    suspend fun getSharedFolder(sharedFolderId: String): SharedFolderEntity? {
        return db.sharedFolderDao().getSharedFolder(sharedFolderId)
    }

    suspend fun getSharedFolderByRootId(rootFileId: String): SharedFolderEntity? {
        // First maps the root file id to a shared folder id, then looks up that id. Returns null
        // if either step finds nothing.
        return db.sharedFolderDao().getByRootFile(rootFileId)?.let { getSharedFolder(it) }
    }

    suspend fun getSharedFolderOrRequest(
        sharedFolderId: String,
        resourceLocation: Int?
    ): SharedFolderEntity? {
        // If a local row exists, the server is not contacted. With no row and no location, the
        // result is null.
        return db.sharedFolderDao().getSharedFolder(sharedFolderId) ?: if (resourceLocation != null) {
            requestSharedFolder(sharedFolderId, resourceLocation)
        } else {
            null
        }
    }

    /**
     * 공유 폴더 목록에서 자신을 스스로 삭제합니다.
     *
     * @param resourceLocation 자원의 위치
     * @param sharedFolderId 삭제 할 공유폴더의 ID
     */
    suspend fun leave(
        resourceLocation: Int,
        sharedFolderId: String
    ): Result<Unit?> {
        val result = apiClient.deleteSharedFolder(
            resourceLocation = resourceLocation,
            sharedFolderId = sharedFolderId
        )

        // The local row is removed only on success. A failed request leaves the table unchanged,
        // and the failure is returned to the caller.
        if (result is Result.Success) {
            db.sharedFolderDao().deleteById(sharedFolderId)
        }

        return result
    }

    private suspend fun requestSharedFolder(sharedFolderId: String, resourceLocation: Int): SharedFolderEntity? {
        val response = apiClient.getSharedFolder(
            resourceLocation = resourceLocation,
            sharedFolderId = sharedFolderId
        )

        return when (response) {
            is Result.Success -> {
               // A successful response with no body yields null and stores nothing.
               val entity = response.result?.toSharedFolderEntity() ?: return null
                // The fetched folder is stored, so later lookups by id find it locally.
                db.sharedFolderDao().insertArray(arrayOf(entity))
                entity
            }
            is Result.Failure -> null
        }
    }

    private fun createPagingSource(): PagingSource<Int, ListData> {
        // Pager calls this through the factory lambda, so a new source is built each time the
        // previous one is invalidated.
        return db.sharedFolderDao().getPagingAll()
    }

    fun createPager(
        order: SortOrder,
        pageSize: Int = 20,
        onApiSuccess: (List<SharedFolder>?) -> Unit,
    ): Flow<PagingData<ListData>> {
        // The page size sets how many items each append requests. The mediator asks for three
        // times that on refresh, for example 60 with the default of 20.
        return Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = SharedFolderRemoteMediator(db, apiClient, order, onApiSuccess),
            pagingSourceFactory = { createPagingSource() }
        ).flow
    }
}
