/*
 * The sharing calls go to the folder-share API, and their replies are mirrored into the Room
 * databases, so local member data follows the server's answer. saveMemberResponse does the saving
 * after success, and after failure too for requestShare, which alone also rewrites the in-memory
 * member and editing-member tables. createShare and cancelShare change the file's shared flag
 * inside a database transaction. Two inline Result extensions run a side effect and return the
 * same result.
 */
package drive.repository.mysharefolder

import androidx.room.withTransaction
import api.wrappers.FolderShareApiService
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.common.api.model.ResourceShare
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import com.rennedex.works.drive.database.model.toMemberEntities

class MyShareFolderRepository(
  private val db: DriveDatabase,
  private val inMemoryMemberDatabase: InMemoryMemberDatabase,
  private val apiClient: FolderShareApiService,
) {
  suspend fun requestShare(fileId: String): Result<ResourceShare?> =
    apiClient.getFolderSharing(fileId)
      .doOnSuccess {
        saveMemberResponse(fileId, it?.members, saveToMemoryDb = true)
      }.doOnFail {
        // A failed request still saves, with null members, so both in-memory tables are emptied
        // instead of keeping an earlier folder's members.
        saveMemberResponse(fileId, null, saveToMemoryDb = true)
      }

  suspend fun createShare(fileId: String, members: List<Member>, sendNotification: Boolean) : Result<ResourceShare?> =
    apiClient.shareFolder(fileId, members, sendNotification)
      .doOnSuccess {
        // Member rows and the shared flag are written in one transaction, so both are stored or
        // neither is.
        db.withTransaction {
          saveMemberResponse(fileId, it?.members)
          // The shared folder becomes its own share-metadata root.
          db.fileDao().updateShared(fileId, shared = true, shareMetaDataRootFileId = fileId)
        }
      }

  suspend fun updateShare(fileId: String, members: List<Member>, sendNotification: Boolean) : Result<ResourceShare?> =
    apiClient.updateFolderShare(fileId, members, sendNotification)
      .doOnSuccess {
        saveMemberResponse(fileId, it?.members)
      }

  suspend fun cancelShare(fileId: String): Result<Unit?> =
    apiClient.unshareFolder(fileId)
      .doOnSuccess {
        db.withTransaction {
          db.driveMemberDao().getMembers(fileId)
          db.fileDao().updateShared(fileId, shared = false, shareMetaDataRootFileId = null)
        }
      }

  /**
   * Gives true only for a successful reply whose shareSubFolders list is non-empty; a failure,
   * null body or empty list gives false.
   */
  suspend fun hasSubShareFolder(fileId: String): Boolean {
    apiClient.cancelShare(fileId)
      .doOnSuccess {
        // This return leaves hasSubShareFolder itself, which works because doOnSuccess is inline.
        return !it?.shareSubFolders.isNullOrEmpty()
      }
    return false
  }

  suspend fun getShareFolder(fileId: String) = apiClient.cancelShare(fileId)




  private suspend fun saveMemberResponse(fileId: String, members: List<Member>?, saveToMemoryDb: Boolean = false) {
    // Null members become an empty list, so the in-memory tables end up empty.
    val memberEntities = members?.toMemberEntities(fileId) ?: emptyList()

    if (saveToMemoryDb) {
      // Both tables are wiped and refilled together.
      inMemoryMemberDatabase.withTransaction {
        inMemoryMemberDatabase.memberDao().let {
          it.deleteAll()
          it.upsertMembers(memberEntities)
        }

        inMemoryMemberDatabase.editingMemberDao().apply {
          deleteAll()
          upsertMembers(memberEntities)
        }
      }
    }

    db.withTransaction {
      db.driveMemberDao().getMembers(fileId)
      db.driveMemberDao().insertMembers(memberEntities)
    }
  }
}

/** Runs block with the result of a success and hands the result on. */
private inline fun <T> Result<T>.doOnSuccess(block: (T) -> Unit): Result<T> {
  if (this is Result.Success) block(result)
  return this
}

/** Runs block on a failure and hands the result on. */
private inline fun <T> Result<T>.doOnFail(block: (Result.Failure<T>) -> Unit): Result<T> {
  if (this is Result.Failure) block(this)
  return this
}
