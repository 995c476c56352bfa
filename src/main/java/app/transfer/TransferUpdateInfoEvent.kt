package app.transfer

import com.rennedex.works.drive.common.transfer.TransferStatus

/**
 * Update of a single transfer's state.
 *
 * @param dbId id of the entity in the database.
 * @param fileId uploaded file id.
 * @param status transfer status.
 * @param errorCode error code, -1 when there is none.
 * */
data class TransferUpdateInfoEvent(
    val dbId: Long,
    val fileId: String? = null,
    val contentUrl: String? = null,
    val status: TransferStatus = TransferStatus.PENDING,
    val progress: Int = 0,
    val errorCode: Int = -1,
) {
    /**
     * Prints the name TransferUpdateInfo instead of the class name. Fields are listed in
     * declaration order.
     */
    override fun toString(): String =
        "TransferUpdateInfo(dbId=$dbId, fileId=$fileId, contentUrl=$contentUrl, status=$status, " +
            "progress=$progress, errorCode=$errorCode)"
}
