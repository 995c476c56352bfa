package com.rennedex.works.drive.common.transfer

/**
 * The //0 to //3 notes match ordinals; reordering constants changes them.
 */
enum class  TransferStartType {
    /**
     * 처음부터 시작
     */
    START, //0

    /**
     * 이어하기
     */
    RESUME, //1

    /**
     * 재시도
     */
    RETRY, //2

    /**
     * 일괄 재시작
     */
    RETRY_ALL, //3
}
