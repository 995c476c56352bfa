/*
 * Tracks one transfer's progress as lists of succeeded and failed ids plus a remaining count. The
 * count fields are computed once at construction, so after the add, clear or remove calls they
 * stay stale until copy builds a new instance.
 */
package app.transfer

import com.rennedex.works.drive.common.transfer.TransferType

data class TransferCountInfo(
    val transferType: TransferType = TransferType.UPLOAD,
    val remainCount: Int = 0,
    private val successIds: ArrayList<Long> = ArrayList(),
    val failIds: ArrayList<Long> = ArrayList(),
    val isPause: Boolean = false,
    private val forceUpdate: Long = 0   //강제 업데이트를 위한 변수
) {
    // 성공한 문서개수
    val successCount: Int = successIds.size

    // 실패한 문서개수
    val failCount: Int = failIds.size

    // 처리한 전체 문서의 개수
    val processedCount: Int = successCount + failCount

    // 전체문서 개수
    val totalCount: Int = processedCount + remainCount

    /**
     * Skips duplicates, but not ids already in successIds; removeId drops an id from both lists.
     */
    fun addFailId(dbId: Long) {
        if (!failIds.contains(dbId)) {
            failIds.add(dbId)
        }
    }

    fun addSuccessId(dbId: Long) {
        if (!successIds.contains(dbId)) {
            successIds.add(dbId)
        }
    }

    fun clear() {
        successIds.clear()
        failIds.clear()
    }

    fun removeId(dbId: Long) {
        successIds.remove(dbId)
        failIds.remove(dbId)
    }
}
