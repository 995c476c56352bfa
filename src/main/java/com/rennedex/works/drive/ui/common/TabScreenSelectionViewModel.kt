/*
 * Screen model whose Orbit container starts from a default TabScreenSelectionTaskState and allows
 * side effects of any type; the class declares no intents that change that state.
 */
package com.rennedex.works.drive.ui.common

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class TabScreenSelectionViewModel(
    savedStateHandle: SavedStateHandle
): ViewModel(), ContainerHost<TabScreenSelectionTaskState, Any>{

    override val container: Container<TabScreenSelectionTaskState, Any> = container(
        initialState = TabScreenSelectionTaskState())


}
