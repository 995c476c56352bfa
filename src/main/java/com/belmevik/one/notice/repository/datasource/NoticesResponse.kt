/*
 * Models a kotlinx.serialization response nested as code and message, then a data wrapper holding
 * a list of notices, and converts each entry into the domain Notice through toNotice. Integer
 * flags from the payload become booleans during that conversion.
 */
package com.belmevik.one.notice.repository.datasource

import com.belmevik.one.notice.model.Notice
import com.belmevik.one.notice.model.NoticeType.Companion.toNoticeType
import kotlinx.serialization.Serializable

@Serializable
data class NoticesResponse(
    val code: Int,       // required
    val message: String, // required
    val data: NoticesData,
) {
    @Serializable
    data class NoticesData(
        val notices: List<NoticeData>,
    )

    /**
     * Fields with defaults may be absent from the input; a missing popupContent decodes as an
     * empty string rather than null.
     */
    @Serializable
    data class NoticeData(
        val noticeUuid: String, // required
        val noticeType: Int, // required
        val startTime: Long, // required
        val popupType: Int, // required
        val popupContent: String? = "",
        val title: String, // required
        val detailUrl: String, // required
        val processStatus: Int, // required
        val updateVersion: String? = null,
        val updateVersionName: String? = null,
        val downloadLinkUrl: String? = null,
        val updateCondition: Int? = null,
    ) {
        fun toNotice(): Notice {
            // Only the value 1 counts as true, so popupType 2 gives isPopup false. A missing
            // updateCondition leaves isForceUpdate null instead of false.
            return Notice(
                uuid = noticeUuid,
                type = noticeType.toNoticeType(),
                startTime = startTime,
                isPopup = popupType == 1,
                popupContent = popupContent,
                title = title,
                detailUrl = detailUrl,
                isProcessing = processStatus == 1,
                updateVersion = updateVersion,
                updateVersionName = updateVersionName,
                downloadLinkUrl = downloadLinkUrl,
                isForceUpdate = updateCondition?.let { it == 1 },
            )
        }
    }
}
