/*
 * Reduces the screen state by copying it with dialog set to null, so other fields, including
 * isProcessing, keep their current values.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import mvi.ContainerScope
import mvi.ReducerContext

internal object HideLoadingAfterEventAction {
    suspend operator fun ContainerScope<ManageSyvaToState, ManageSyvaToEvent>.invoke() {
        reduce {
            clearLoadingAfterEvent(this)
        }
    }

    private fun clearLoadingAfterEvent(context: ReducerContext<ManageSyvaToState>): ManageSyvaToState {
        return context.state.copy(
            dialog = null,
        )
    }
}
