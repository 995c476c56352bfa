package com.rennedex.works.drive.ui.share.manage.syvato

/**
 * 멤버 악세스 권한 변경 여부를 확인하는 액션.
 */
internal class AdminChangedCheck {
    suspend operator fun invoke(
        syvaToAdmins: Set<String>,
        adminSet: Set<String>,
    ): Boolean {
        // Set equality ignores order; only added or removed entries count as a change.
        return syvaToAdmins != adminSet
    }
}
