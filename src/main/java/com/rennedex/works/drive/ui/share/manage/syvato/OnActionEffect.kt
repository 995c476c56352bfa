package com.rennedex.works.drive.ui.share.manage.syvato

import mvi.ContainerScope

/**
 * 하위 경로에 대해서 권한을 변경할 것인지 확인하기 위한 액션
 */
class OnActionEffect {
    suspend operator fun invoke(scope: ContainerScope<ManageSyvaToState, ManageSyvaToEvent>) {
        // Only emits a one-off event; state is left unchanged here.
        scope.postSideEffect(ManageSyvaToEvent.SubPermissionChangeConfirmDialog)
    }
}
