/*
 * Reports whether the edited set of access denies differs from the stored drive's set.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.database.model.SyvaToEntity

/**
 * 접근 거부 변경 여부를 확인하는 액션.
 */
class AccessDeniesChangedCheck {
    suspend operator fun invoke(
        syvaTo: SyvaToEntity?,
        accessDenies: Set<AccessDeny>,
    ): Boolean {
        // A null drive or list counts as an empty set, so an empty edit with no drive reports no
        // change.
        val entityAccessDenies = syvaTo?.accessDenies?.toSet() ?: emptySet()
        return entityAccessDenies != accessDenies
    }
}
