/*
 * Reports whether the edited set of member IDs differs from the stored set.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

/**
 * 멤버 변경 여부를 확인하는 액션.
 */
internal class MemberChangedCheck {
    suspend operator fun invoke(
        syvaToMembers: Set<String>,
        memberSet: Set<String>,
    ): Boolean {
        // Set equality ignores order, so only added or removed IDs count.
        return syvaToMembers != memberSet
    }
}
