/*
 * Posts the MoveToMember side effect from a container scope; state stays unchanged.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import mvi.ContainerScope

internal object EmitSecondEventAction {
    suspend operator fun ContainerScope<ManageSyvaToState, ManageSyvaToEvent>.invoke() {
        postSideEffect(ManageSyvaToEvent.MoveToMember)
    }
}
