/*
 * UI state for notices: notice and alert lists, a new-item count, the latest update notice and a
 * badge flag, all empty by default.
 */
package app.notice

import com.belmevik.one.notice.model.Notice

data class NoticeState(
    val noticeList: List<Notice> = ArrayList(),
    val alertList: List<Notice> = ArrayList(),
    val newCount: Int = 0,
    val lastUpdateNotice : Notice? = null,
    val newBadge: Boolean = false,
)
