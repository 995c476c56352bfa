package com.rennedex.works.drive.common.api.model.notifications

import com.belmevik.flexbot.FlexResult

import p6.c_2

/**
 * 알림 메시지 Model 입니다.
 */
class NotificationMessage {
    /** 알림 번호 */
    @c_2("messageNo")
    var messageNo: Long = 0L

    /** 생성 시간 */
    @c_2("createTime")
    var createTime: Long = 0L

    /** 수정 시간 */
    @c_2("updateTime")
    var updateTime: Long = 0L

    /** 서비스 유형 */
    @c_2("serviceType")
    var serviceType: Int = 0

    /** Flex 버전 */
    @c_2("flexVersion")
    var flexVersion: Int = 0

    /**
     * extras is held as a plain string and is null when not set.
     */
    @c_2("extras")
    var extras: String? = null

    /** 본문 컨텐츠 */
    @c_2("content")
    var contentString: String? = null
    /**
     * This field and the two below carry no c_2 annotation; contentString holds the raw content
     * text.
     */
    var contentObject: NotificationMessageContent? = null

    /** Flex 객체  */
    var flexResult: FlexResult? = null

    /** 신규 알림 여부  */
    var isNew: Boolean = false
}
