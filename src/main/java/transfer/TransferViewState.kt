/*
 * Holds transfer screen state. A null cancelTransfer or duplicatedItem means that value is not
 * set, and retriedItems starts empty.
 */
package transfer

import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.database.model.TransferFileEntity

data class TransferViewState(
    val cancelTransfer: TransferType? = null,
    val duplicatedItem: TransferFileEntity? = null,
    val retriedItems: ArrayList<TransferFileEntity> = ArrayList(),
)
