/*
 * Notice screen state: alerts fill noticeList, notices fill alertList, and newBadge tracks
 * noticeList.
 */
package app.notice

import com.belmevik.one.notice.model.Notice

data class NoticeState(
    val alertList: List<Notice>?,
    val noticeList: List<Notice>?,
    val newCount: Int,
    val lastUpdateNotice: Notice?,
    val newBadge: Boolean,
)
