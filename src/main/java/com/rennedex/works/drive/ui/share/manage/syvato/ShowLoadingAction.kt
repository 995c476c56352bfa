/*
 * Marks the screen state as processing through a reducer; only isProcessing changes, and dialog
 * keeps its current value.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import mvi.ContainerScope
import mvi.ReducerContext

internal object ShowLoadingAction {
    suspend operator fun ContainerScope<ManageSyvaToState, ManageSyvaToEvent>.invoke() {
        reduce {
            setLoading(this)
        }
    }

    private fun setLoading(context: ReducerContext<ManageSyvaToState>) =
        context.state.copy(isProcessing = true)
}
