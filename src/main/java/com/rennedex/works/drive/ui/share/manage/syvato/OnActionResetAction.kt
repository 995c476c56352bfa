/*
 * Clears the pending sub-permission change from the screen state and keeps every other field.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import mvi.ContainerScope
import mvi.ReducerContext

/**
 * 현재 상태에서 subPermissionChange 만 비우는 액션.
 */
internal class OnActionResetAction {
    suspend operator fun invoke(scope: ContainerScope<ManageSyvaToState, ManageSyvaToEvent>) {
        // The lambda runs with a ReducerContext receiver, which lets resetState read the current
        // state.
        scope.updateState { resetState() }
    }

    private fun ReducerContext<ManageSyvaToState>.resetState(): ManageSyvaToState {
        // copy keeps all other fields as they are.
        return state.copy(
            subPermissionChange = null,
        )
    }
}
