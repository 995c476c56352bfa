/*
 * Update-check outcomes the view model posts as side effects; both update cases carry the deciding
 * notice.
 */
package app.notice

import com.belmevik.one.notice.model.Notice

sealed class NoticeCheckResult {
    data object NoUpdate : NoticeCheckResult()
    data class ShouldUpdate3rdMdm(val notice: Notice) : NoticeCheckResult()
    data class ShouldUpdate(val notice: Notice) : NoticeCheckResult()
}
