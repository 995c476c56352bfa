package com.rennedex.works.drive.push

/**
 * 푸시메시지를 수신 후 처리 결과 상태
 */
sealed class PushEvent {
    /** 계정 정보가 변경됨 */
    data object AccountChanged : PushEvent()

    /** push로 사용자 계정이 중지 상태 변경 */
    data object BlockOrSuspended : PushEvent()

    /** 도메인 정보를 갱신해야 할 필요 있음 */
    data object RefreshDomain : PushEvent()

    /** 변경 작업 없음. */
    data object NoChange : PushEvent()
}
