/*
 * Re-queues one failed upload through the TransferManager. It first either flags the row to
 * overwrite or writes the entity's file name back to it, then moves the row from FAILURE to
 * PENDING and asks the manager to upload. If no upload work is active, the manager's upload
 * counters are first replaced with a fresh TransferCountInfo for uploads and published.
 */
package app.transfer

import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.database.model.TransferFileEntity

class RetryUploadSelectedFailAction(
    private val overwrite: Boolean,
    private val transferManager: TransferManager,
    private val entity: TransferFileEntity,
) {
    suspend operator fun invoke() {
        if (overwrite) {
            transferManager.transferFileDaoHelper
                .updateOverwrite(entity.id, true)
        } else {
            transferManager.transferFileDaoHelper
                .updateFileName(entity.id, entity.fileName)
        }

        transferManager.transferFileDaoHelper.updateStatusIfMatch(
            id = entity.id,
            fromStatus = TransferStatus.FAILURE,
            toStatus = TransferStatus.PENDING
        )
        if (!transferManager.hasActiveWork(TransferType.UPLOAD)) {
            // The new object is stored on the manager before it is passed to
            // updateUploadCountInfo, so both hold the same instance.
            transferManager.uploadCountInfo = TransferCountInfo(TransferType.UPLOAD)
            transferManager.updateUploadCountInfo(transferManager.uploadCountInfo)
        }
        transferManager.requestFileUpload()
    }
}
