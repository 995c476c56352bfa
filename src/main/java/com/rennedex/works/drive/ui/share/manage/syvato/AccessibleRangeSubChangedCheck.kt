/*
 * Merges separate user and group change flags into one change flag for the accessible range.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

/**
 * 사용 범위 변경 여부를 확인하는 액션
 */
internal class AccessibleRangeSubChangedCheck {
    private fun invokeWith(
        userChanged: Boolean,
        groupChanged: Boolean,
    ): Boolean {
        // Either flag alone is enough, and only both false reports no change.
        return userChanged || groupChanged
    }

    suspend operator fun invoke(
        userChanged: Boolean,
        groupChanged: Boolean,
    ): Boolean {
        return invokeWith(userChanged, groupChanged)
    }
}
