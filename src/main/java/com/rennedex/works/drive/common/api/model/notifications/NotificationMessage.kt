package com.rennedex.works.drive.common.api.model.notifications

import com.belmevik.flexbot.FlexResult

import com.google.gson.annotations.SerializedName

/**
 * 알림 메시지 Model 입니다.
 */
class NotificationMessage {
    /** 알림 번호 */
    @SerializedName("messageNo")
    var messageNo: Long = 0L

    /** 생성 시간 */
    @SerializedName("createTime")
    var createTime: Long = 0L

    /** 수정 시간 */
    @SerializedName("updateTime")
    var updateTime: Long = 0L

    /** 서비스 유형 */
    @SerializedName("serviceType")
    var serviceType: Int = 0

    /** Flex 버전 */
    @SerializedName("flexVersion")
    var flexVersion: Int = 0

    /**
     * extras is held as a plain string and is null when not set.
     */
    @SerializedName("extras")
    var extras: String? = null

    /** 본문 컨텐츠 */
    @SerializedName("content")
    var contentString: String? = null
    /**
     * This field and the two below carry no SerializedName annotation; contentString holds the raw content
     * text.
     */
    var contentObject: NotificationMessageContent? = null

    /** Flex 객체  */
    var flexResult: FlexResult? = null

    /** 신규 알림 여부  */
    var isNew: Boolean = false

    /** Whether the card is shown expanded; the service lists load collapsed. */
    var isExpanded: Boolean = false
}
