/*
 * Reports whether the chosen permission type differs from the stored drive's permission type.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.database.model.SyvaToEntity

/**
 * PermissionType 변경 여부를 확인하는 액션
 */
class PermissionTypeChangedCheck {
    suspend operator fun invoke(
        syvaTo: SyvaToEntity?,
        permissionType: PermissionType,
    ): Boolean {
        // With a null drive, the left side is null, so the result is always true.
        return syvaTo?.permissionType != permissionType
    }
}
