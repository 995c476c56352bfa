/*
 * Applies each emitted sort order to the picker state's selection inside an Orbit reduce. Because
 * it is a FlowCollector, it can be handed directly to a flow's collect call.
 */
package com.rennedex.works.drive.ui.file.picker

import kotlinx.coroutines.flow.FlowCollector
import app.drive.list.SortOrder
import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

/**
 * 수집한 값을 상태의 selection 에 반영하는 collector.
 */
internal class SelectionCollector(private val container: Syntax<FilePickerState, PickerAction>) : FlowCollector<SortOrder> {
    override suspend fun emit(value: SortOrder) = emitSelection(value)

    private suspend fun emitSelection(value: SortOrder) = container.reduce { state.withSelection(value) }

    private fun FilePickerState.withSelection(value: SortOrder) = copy(selection = value)
}
