/*
 * Outcome of an update check: an update of either kind carrying an optional Notice, or no update.
 */
package app.notice

import com.belmevik.one.notice.model.Notice

sealed interface NoticeCheckResult {
   data class ShouldUpdate(val notice: Notice?) : NoticeCheckResult
   data class ShouldUpdate3rdMdm(val notice: Notice?) : NoticeCheckResult
   data object NoUpdate : NoticeCheckResult
}
