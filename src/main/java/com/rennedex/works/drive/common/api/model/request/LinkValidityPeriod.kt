package com.rennedex.works.drive.common.api.model.request

/**
 * 공유 링크 유효기간
 * - days: 공유 링크 유효기간 일수
 * - NO_EXPIRATION: 만료일 없음
 */
enum class LinkValidityPeriod(val days: Int) {
    /**
     * days is -1 here, so date arithmetic must handle this entry separately.
     */
    NO_EXPIRATION(-1),
    CURRENT(0),
    DAY7(7),
    DAY30(30),
    DAY90(90),
    DAY180(180)
}
