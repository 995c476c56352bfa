package com.rennedex.works.drive.common.transfer

/**
 * File 전송 - ENUM 정보
 *
 */
enum class TransferStatus {
    /**
     * file 전송 예정.
     */
    PENDING,           // 0

    /**
     * 전송을 위한 준비 중
     */
    PREPARE,           // 1

    /**
     * 전송 중
     */
    LOADING,           // 2

    /**
     * 일시 정지
     */
    PAUSE,             // 3

    /**
     * 전송 성공
     */
    SUCCESS,           // 4

    /**
     * 전송 실패
     */
    FAILURE          // 5
}
