/*
 * Serializable notice model that converts itself to a NoticeEntity for storage, orders notices by
 * force-update flag, update version code and type priority, and builds the detail page URL. The
 * popup re-show time is held as a local date-time in the system zone and stored as epoch millis.
 */
package com.belmevik.one.notice.model

import com.belmevik.one.notice.NoticeConfiguration
import com.belmevik.one.notice.NoticeEntity
import com.belmevik.one.notice.NoticeUtils
import com.belmevik.one.notice.getLocaleCode
import io.ktor.http.URLBuilder
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

@Serializable
public data class Notice(
    val uuid: String,
    val type: NoticeType,
    val startTime: Long,
    val isPopup: Boolean,
    val popupContent: String? = "",
    val title: String,
    val detailUrl: String,
    val isProcessing: Boolean,
    val updateVersion: String?,
    val updateVersionName: String?,
    val downloadLinkUrl: String?,
    val isForceUpdate: Boolean?,
    val isNew: Boolean = true,
    val popupAgainTime: LocalDateTime? = Instant.fromEpochMilliseconds(0)
        .toLocalDateTime(TimeZone.currentSystemDefault()),
) : Comparable<Notice> {

    fun toEntity(): NoticeEntity {
        // The local date-time is read back in the current system zone, so a value created in one
        // zone and saved after a zone change shifts by the offset difference.
        val popupAgainTime: Long? = popupAgainTime
            ?.toInstant(TimeZone.currentSystemDefault())
            ?.toEpochMilliseconds()
        return NoticeEntity(
            uuid = uuid,
            type = type.value,
            startTime = startTime,
            isPopup = isPopup,
            popupContent = popupContent ?: "",
            title = title,
            detailUrl = detailUrl,
            isProcessing = isProcessing,
            updateVersion = updateVersion,
            updateVersionName = updateVersionName,
            downloadLinkUrl = downloadLinkUrl,
            isForceUpdate = isForceUpdate,
            isNew = isNew,
            popupAgainMillis = popupAgainTime,
        )
    }

    /**
     * compareValuesBy checks each selector in turn and sorts false before true, so ascending order
     * puts non-force-update notices first, then lower version codes, then lower priority (NORMAL 0
     * before UPDATE 2).
     */
    public override fun compareTo(other: Notice): Int {
        return compareValuesBy(
            this,
            other,
            { it.isForceUpdate == true },
            { NoticeUtils.toVersionCode(it.updateVersion) },
            { it.type.priority }
        )
    }

    /**
     * Ktor's append adds values rather than replacing them, so a detailUrl already carrying these
     * keys ends up with duplicates.
     */
    fun buildDetailUrl(): String {
        return URLBuilder(detailUrl).apply {
            val config = NoticeConfiguration
            parameters.append("service", config.service)
            parameters.append("language", config.getLocaleCode())
            parameters.append("noticeUuid", uuid)
        }.build().toString()
    }

    /**
     * Both normal kinds count, whichever IDC scope they have.
     */
    val isNormal: Boolean
        get() = type == NoticeType.ALL_IDC_NORMAL || type == NoticeType.NORMAL

    val isNotNormal: Boolean
        get() = !isNormal
}
