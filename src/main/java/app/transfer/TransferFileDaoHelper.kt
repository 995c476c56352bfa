/*
 * Wraps the transfer DAO for the transfer code. The queries and bulk changes over a type or status
 * pass the signed-in account's userId, read from LoginManager on each call. Calls that address one
 * row by id pass no userId. The update methods only forward their arguments, some in a different
 * order from the one the DAO takes.
 */
package app.transfer

import com.rennedex.works.drive.common.transfer.TransferErrorCode
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.database.model.TransferFileEntity
import com.belmevik.workslogin.LoginManager
import drive.database.dao.TransferDao

class TransferFileDaoHelper(
    private val transferFileDao: TransferDao,
    private val loginManager: LoginManager,
) {
    /**
     * Read again on each access, so queries follow the account that is current at call time. It is
     * null when no account is signed in.
     */
    private val currentUserId: String?
        get() = loginManager.currentAccount?.userId

    fun pagingByType(transferType: TransferType) =
        transferFileDao.getPagingTransfers(transferType, currentUserId)

    suspend fun getTransferFileById(id: Long) = transferFileDao.getTransfer(id)
    suspend fun getFilesByOverwrite(isOverwrite: Boolean) =
        transferFileDao.getOverwriteTransfers(isOverwrite, currentUserId)

    /**
     * Not a suspend function, so the DAO call runs on whichever thread calls it.
     */
    fun getFilesByStatus(status: TransferStatus, transferType: TransferType): List<TransferFileEntity> =
        transferFileDao.getTransfersByStatus(status, transferType, currentUserId)

    /**
     * Returns what the DAO's count query gives for this status and type for the current user, not
     * the rows themselves.
     */
    suspend fun fetchByStatus(status: TransferStatus, transferType: TransferType) =
        transferFileDao.getTransferCount(status, transferType, currentUserId)
    fun pagingByStatus(status: TransferStatus, transferType: TransferType) =
        transferFileDao.getPagingByStatus(status, transferType, currentUserId)

    suspend fun insertTransferFiles(transferFileList: List<TransferFileEntity>) =
        transferFileDao.insertAll(transferFileList)

    suspend fun deleteById(id: Long) {
        transferFileDao.deleteById(id)
    }

    suspend fun deleteByStatus(status: TransferStatus, transferType: TransferType) {
        transferFileDao.deleteTransfers(status, transferType, currentUserId)
    }

    suspend fun updateDownloadUrl(downloadUrl: String, id: Long) {
        transferFileDao.updateDownloadUrl(downloadUrl, id)
    }

    /**
     * Two separate DAO writes: the error code first, then its description text.
     */
    suspend fun updateErrorCode(errorCode: TransferErrorCode, id: Long) {
        transferFileDao.updateErrorCode(errorCode, id)
        transferFileDao.updateErrorDescription(errorCode.description, id)
    }

    suspend fun updateFileId(id: Long, fileId: String) {
        transferFileDao.updateFileId(id, fileId)
    }

    suspend fun updateFileName(id: Long, fileName: String?) {
        transferFileDao.updateFileName(id, fileName)
    }

    /**
     * The DAO takes the id first, so the arguments are swapped here.
     */
    suspend fun updateModifiedTime(modifiedTime: String, id: Long) {
        transferFileDao.updateModifiedTime(id, modifiedTime)
    }

    suspend fun updateOverwrite(id: Long, isOverwrite: Boolean) {
        transferFileDao.updateOverwrite(id, isOverwrite)
    }

    /**
     * Bulk form: the DAO gets the transfer type and the current user id in place of a row id.
     */
    suspend fun updateStatusByType(
        fromStatus: TransferStatus,
        toStatus: TransferStatus,
        transferType: TransferType,
    ) {
        transferFileDao.updateStatusAll(fromStatus, toStatus, transferType, currentUserId)
    }

    /**
     * Row-level form: the id and both statuses go to the DAO, with no user id.
     */
    suspend fun updateStatusIfMatch(
        id: Long,
        fromStatus: TransferStatus,
        toStatus: TransferStatus
    ) {
        transferFileDao.updateStatus(id, fromStatus, toStatus)
    }

    suspend fun updateStatusById(status: TransferStatus, id: Long) {
        transferFileDao.updateStatus(status, id)
    }

    suspend fun updateTargetName(id: Long, targetName: String) {
        transferFileDao.updateTargetName(id, targetName)
    }
}
