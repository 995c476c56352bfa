/*
 * Rebuilds a Notice from a stored NoticeEntity, mapping the integer type back to NoticeType and
 * epoch millis to a local date-time in the current system zone.
 */
package com.belmevik.one.notice.model

import com.belmevik.one.notice.NoticeEntity
import com.belmevik.one.notice.model.NoticeType.Companion.toNoticeType
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal fun NoticeEntity.toNotice(): Notice =
    Notice(
        uuid = uuid,
        type = type.toNoticeType(),
        startTime = startTime,
        isPopup = isPopup,
        popupContent = popupContent,
        title = title,
        detailUrl = detailUrl,
        isProcessing = isProcessing,
        updateVersion = updateVersion,
        updateVersionName = updateVersionName,
        downloadLinkUrl = downloadLinkUrl,
        isForceUpdate = isForceUpdate,
        isNew = isNew,
        popupAgainTime = popupAgainMillis?.let {
            // Null millis stays null here, not the constructor's epoch default, because the
            // argument is passed explicitly.
            Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.currentSystemDefault())
        }
    )
