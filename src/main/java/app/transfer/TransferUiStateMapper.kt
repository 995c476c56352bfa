/*
 * Turns transfer counters into one TransferUIState by a fixed order: active, paused, failed,
 * complete, else NONE. toUiState judges a single TransferCountInfo and uses its type to choose
 * UPLOADING or DOWNLOADING. toCombinedUiState checks the upload side before the download side, so
 * an active upload hides an active download.
 */
package app.transfer

import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.common.transfer.TransferUIState

abstract class TransferUiStateMapper {

    companion object {

        fun toUiState(transferInfo: TransferCountInfo?): TransferUIState {
            if (transferInfo == null) {
                return TransferUIState.NONE
            }

            // Pause is checked only after the active test, and failure only after pause. For
            // example, failCount 2 with isPause true gives PAUSE.
            return if (isUploading(transferInfo)) {
                if (transferInfo.transferType == TransferType.UPLOAD) {
                    TransferUIState.UPLOADING
                } else {
                    TransferUIState.DOWNLOADING
                }
            } else if (transferInfo.isPause) {
                TransferUIState.PAUSE
            } else if (transferInfo.failCount > 0) {
                TransferUIState.FAIL
            } else if (isComplete(transferInfo)) {
                TransferUIState.COMPLETE
            } else {
                TransferUIState.NONE
            }
        }

        fun toCombinedUiState(
            uploadInfo: TransferCountInfo?,
            downloadInfo: TransferCountInfo?,
        ): TransferUIState {
            return when {
                isUploading(uploadInfo) -> TransferUIState.UPLOADING
                isUploading(downloadInfo) -> TransferUIState.DOWNLOADING
                isPaused(uploadInfo, downloadInfo) -> TransferUIState.PAUSE
                hasFailed(uploadInfo, downloadInfo) -> TransferUIState.FAIL
                // COMPLETE when either side has every item succeeded, e.g. upload 5 of 5 with
                // download null.
                isComplete(uploadInfo) || isComplete(downloadInfo) -> TransferUIState.COMPLETE
                else -> TransferUIState.NONE
            }
        }

        /**
         * A zero total never counts as complete, so an empty counter with nothing failed maps to
         * NONE.
         */
        private fun isComplete(transferInfo: TransferCountInfo?): Boolean {
            return transferInfo != null &&
                transferInfo.totalCount > 0 &&
                transferInfo.totalCount == transferInfo.successCount
        }

        private fun hasFailed(
            uploadInfo: TransferCountInfo?,
            downloadInfo: TransferCountInfo?,
        ): Boolean {
            // A null side counts as zero failures.
            return (uploadInfo?.failCount ?: 0) > 0 || (downloadInfo?.failCount ?: 0) > 0
        }

        private fun isPaused(
            uploadInfo: TransferCountInfo?,
            downloadInfo: TransferCountInfo?,
        ): Boolean {
            // If either side is paused the result is PAUSE, but this is reached only after neither
            // side was found active.
            return uploadInfo?.isPause == true || downloadInfo?.isPause == true
        }

        // Active transfer in either direction: not paused and items remaining.
        private fun isUploading(transferInfo: TransferCountInfo?): Boolean {
            return transferInfo != null &&
                !transferInfo.isPause &&
                transferInfo.remainCount > 0
        }
    }
}
