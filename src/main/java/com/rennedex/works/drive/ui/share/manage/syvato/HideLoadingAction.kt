/*
 * Clears the dialog field of the screen state through a reducer, and every other field is copied
 * unchanged.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import mvi.ContainerScope
import mvi.ReducerContext

internal object HideLoadingAction {
    suspend operator fun ContainerScope<ManageSyvaToState, ManageSyvaToEvent>.invoke() {
        reduce {
            clearLoading(this)
        }
    }

    private fun clearLoading(context: ReducerContext<ManageSyvaToState>) =
        context.state.copy(dialog = null)
}
