/*
 * Posts the MoveToAdministrator side effect from a container scope without changing state.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import mvi.ContainerScope

internal object EmitFirstEventAction {
    suspend operator fun ContainerScope<ManageSyvaToState, ManageSyvaToEvent>.invoke() {
        postSideEffect(ManageSyvaToEvent.MoveToAdministrator)
    }
}
