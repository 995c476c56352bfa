package com.belmevik.one.notice.repository

import kotlinx.datetime.LocalDateTime

/**
 * The two changes a notice's local state takes (read mark, popup-again time), under the names the
 * manager (set*) and the repository (update*) give them; each implementer writes one pair and the
 * other pair hands on to it.
 */
internal interface NoticeDataHelper {
    suspend fun setNew(uuid: String, isNew: Boolean): Unit = updateNoticeIsNew(uuid, isNew)

    suspend fun setPopupAgainTime(uuid: String, popupAgainTime: LocalDateTime?): Unit =
        updateNoticePopupAgainTime(uuid, popupAgainTime)

    suspend fun updateNoticeIsNew(uuid: String, isNew: Boolean): Unit = setNew(uuid, isNew)

    suspend fun updateNoticePopupAgainTime(uuid: String, popupAgainTime: LocalDateTime?): Unit =
        setPopupAgainTime(uuid, popupAgainTime)
}
