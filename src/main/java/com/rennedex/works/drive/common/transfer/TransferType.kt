package com.rennedex.works.drive.common.transfer

/**
 * File 전송 - Upload / Download type 을 구분
 *
 */
enum class TransferType {
    /**
     * Ordinals follow declaration order: UPLOAD is 0, DOWNLOAD is 1.
     */
    UPLOAD,
    DOWNLOAD
}
