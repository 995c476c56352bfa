/*
 * Notice kinds, each pairing a stored integer code with a sort priority; unknown codes throw.
 */
package com.belmevik.one.notice.model

enum class NoticeType(val value: Int, val priority: Int) {
    NORMAL(1, 0),
    UPDATE(2, 2),
    ALL_IDC_NORMAL(3, 1),
    ALL_IDC_UPDATE(4, 3);

    companion object {
        fun Int.toNoticeType(): NoticeType {
            return NoticeType.values().first { it.value == this }
        }
    }
}
