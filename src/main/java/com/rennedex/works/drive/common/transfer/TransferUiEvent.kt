package com.rennedex.works.drive.common.transfer

/**
 * 로딩 UI 의 상태를 정의하기 위한 타입
 *
 */
enum class TransferUiEvent {
    /**
     * NONE is declared first, so its ordinal is 0, ahead of every loading event.
     */
    NONE,

    /**
     * 네트워크 제한 상태에서 데이터 전송을 시도했을 때
     */
    NETWORK_RESTRICTED,

    /**
     * 일반 File 전송을 시도했을 때 (로딩 시작)
     */
    LOADING_START,

    /**
     * passcode 호출을 스킵하고 로딩을 시작할 때
     */
    LOADING_START_SKIP_PASSCODE,

    /**
     * File 전송이 완료되었을 때(로딩 끝)
     */
    LOADING_END,

    /**
     * 로딩 중지 (로딩창 취소)
     */
    LOADING_CANCEL
}
