package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.common.api.model.AccessibleRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class AccessibleRangeFlatMap(
    private val viewModel: ManageSyvaToViewModel,
) {
    /**
     * Picks which change flows count for the given range. Changes outside it are ignored, e.g.
     * member edits under TENANT.
     */
    fun transform(accessibleRange: AccessibleRange): Flow<Boolean> {
        // There is no else branch, so a new AccessibleRange value will not compile until it is
        // mapped here.
        return when (accessibleRange) {
            // 구성원 범위인 경우 구성원들의 변경을 체크
            AccessibleRange.MEMBER -> viewModel.isMemberChanged
            // 도메인 범위인 경우 도메인 퍼미션 레벨과 접근 제외 여부 체크
            AccessibleRange.DOMAIN -> combine(
                viewModel.isPermissionTypeChanged,
                viewModel.isAccessDeniesChanged,
            ) { permissionChanged, accessDeniesChanged -> AccessibleRangeSubChangedCheck()(permissionChanged, accessDeniesChanged) }

            // 로그인 사용자 범위인 경우 퍼미션 레벨만 체크
            AccessibleRange.TENANT -> viewModel.isPermissionTypeChanged
        }
    }
}
