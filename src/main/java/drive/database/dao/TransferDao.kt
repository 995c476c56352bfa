/*
 * Room access to the transfers table, where each row is one transfer keyed by a Long id and scoped
 * by updateUser and transferType. The single-column updates patch one row by id. Status moves come
 * unconditional, guarded by an expected current status, or in bulk for one user and type. Reads
 * list transfers newest updatedDate first, page them, count them or return one column, and deletes
 * remove one row or all rows in one status.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.common.transfer.TransferErrorCode
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.database.model.TransferFileEntity

@Dao
interface TransferDao {
    @Query("UPDATE transfers SET fileName = :fileName WHERE id = :id")
    suspend fun updateFileName(id: Long, fileName: String?)

    @Query("UPDATE transfers SET targetName = :targetName WHERE id = :id")
    suspend fun updateTargetName(id: Long, targetName: String)

    /**
     * Unconditional: overwrites whatever status the row has.
     */
    @Query("UPDATE transfers SET status = :status WHERE id = :id")
    suspend fun updateStatus(status: TransferStatus, id: Long)

    /**
     * Compare-and-set: when the row's current status is not fromStatus, zero rows change, so a
     * late caller cannot overwrite a status that has already moved on.
     */
    @Query("UPDATE transfers SET status = :toStatus WHERE id = :id AND status = :fromStatus")
    suspend fun updateStatus(id: Long, fromStatus: TransferStatus, toStatus: TransferStatus)

    /**
     * updateUser = :updateUser is never true when updateUser is null, since = NULL is not true in
     * SQL; the same holds for every query here that filters on updateUser.
     */
    @Query("UPDATE transfers SET status = :toStatus WHERE status = :fromStatus AND transferType = :transferType AND updateUser = :updateUser")
    suspend fun updateStatusAll(fromStatus: TransferStatus, toStatus: TransferStatus, transferType: TransferType, updateUser: String?)

    @Query("UPDATE transfers SET fileId = :fileId WHERE id = :id")
    suspend fun updateFileId(id: Long, fileId: String?)

    @Query("UPDATE transfers SET modifiedTime = :modifiedTime WHERE id = :id")
    suspend fun updateModifiedTime(id: Long, modifiedTime: String)

    @Query("UPDATE transfers SET errorCode = :errorCode WHERE id = :id")
    suspend fun updateErrorCode(errorCode: TransferErrorCode, id: Long)

    @Query("UPDATE transfers SET errorDescription = :errorDescription WHERE id = :id")
    suspend fun updateErrorDescription(errorDescription: String?, id: Long)

    @Query("UPDATE transfers SET downloadUrl = :downloadUrl WHERE id = :id")
    suspend fun updateDownloadUrl(downloadUrl: String, id: Long)

    /**
     * Returns the row ids in input order. On a key conflict, REPLACE deletes the old row and
     * inserts the new one instead of updating it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(transferFileList: List<TransferFileEntity>): List<Long>

    /**
     * Not suspend, so it runs on the calling thread, which Room refuses on the main thread by
     * default.
     */
    @Query("SELECT * FROM transfers WHERE status = :status AND transferType = :transferType AND updateUser = :updateUser ORDER BY updatedDate DESC")
    fun getTransfersByStatus(status: TransferStatus, transferType: TransferType, updateUser: String?): List<TransferFileEntity>

    @Query("SELECT * FROM transfers WHERE updateUser = :updateUser ORDER BY updatedDate DESC")
    fun getTransfersByUser(updateUser: String?): List<TransferFileEntity>

    @Query("SELECT * FROM transfers WHERE updateUser = :updateUser ORDER BY updatedDate DESC")
    fun getAllTransfers(updateUser: String?): List<String>

    /**
     * Null when the id is absent.
     */
    @Query("SELECT * FROM transfers WHERE id = :id")
    suspend fun getTransfer(id: Long): TransferFileEntity?

    @Query("UPDATE transfers SET isOverwrite = :isOverwrite WHERE id = :id")
    suspend fun updateOverwrite(id: Long, isOverwrite: Boolean)

    @Query("SELECT * FROM transfers WHERE isOverwrite = :isOverwrite AND updateUser = :updateUser")
    suspend fun getOverwriteTransfers(isOverwrite: Boolean, updateUser: String?): List<TransferFileEntity>

    /**
     * Null when the id no longer exists or its fileId is null.
     */
    @Query("SELECT fileId FROM transfers WHERE id = :id")
    suspend fun getFileId(id: Long): String?

    @Query("SELECT COUNT(*) FROM transfers WHERE status = :status AND transferType = :transferType AND updateUser = :updateUser")
    suspend fun getTransferCount(status: TransferStatus, transferType: TransferType, updateUser: String?): Int

    @Query("DELETE FROM transfers WHERE id= :id")
    suspend fun deleteById(id: Long)

    /**
     * Deletes only the rows that match all three filters, for example every row of one status and
     * type for one user.
     */
    @Query("DELETE FROM transfers WHERE status = :status AND transferType = :transferType AND updateUser = :updateUser")
    suspend fun deleteTransfers(status: TransferStatus, transferType: TransferType, updateUser: String?)

    /**
     * Has no ORDER BY, so pages come in whatever order SQLite returns.
     */
    @Query("SELECT * FROM transfers WHERE status = :status AND transferType = :transferType AND updateUser = :updateUser")
    fun getPagingByStatus(status: TransferStatus, transferType: TransferType, updateUser: String?): PagingSource<Int, TransferFileEntity>

    @Query("SELECT * FROM transfers WHERE transferType = :transferType AND updateUser = :updateUser")
    fun getPagingTransfers(transferType: TransferType, updateUser: String?): PagingSource<Int, TransferFileEntity>
}
