/*
 * Reports whether the chosen accessible range differs from the stored drive's range.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.database.model.SyvaToEntity

/**
 * 사용 범위 변경 여부를 확인하는 액션
 */
internal class AccessibleRangeChangedCheck {
    suspend operator fun invoke(syvaTo: SyvaToEntity?, accessibleRange: AccessibleRange): Boolean {
        // A null drive gives null, which never equals the non-null argument, so it always counts
        // as changed.
        return syvaTo?.accessibleRange != accessibleRange
    }
}
