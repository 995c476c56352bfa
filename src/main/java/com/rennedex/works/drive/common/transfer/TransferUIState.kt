package com.rennedex.works.drive.common.transfer

/**
 * 전송/캐시 - 상태를 통합하기 위한 타입
 *
 */
enum class TransferUIState {
    /**
     * 아무 작업도 없는 상태
     */
    NONE,

    /**
     * 업로드 진행 중
     */
    UPLOADING,

    /**
     * 다운로드 진행 중
     */
    DOWNLOADING,

    /**
     * 작업 완료
     */
    COMPLETE,

    /**
     * 일시 정지 중
     */
    PAUSE,

    /**
     * 실패
     */
    FAIL;

    /**
     * Only UPLOADING and DOWNLOADING count as transferring; PAUSE, COMPLETE and FAIL do not.
     */
    fun isTransferring() = this == UPLOADING || this == DOWNLOADING
}
