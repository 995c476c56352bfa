/*
 * Collects Filter values and copies each one into the picker state. The state therefore always
 * holds the last filter the flow sent.
 */
package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.data.model.list.Filter
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.FilePickerState

internal class FilterReducer(
    private val scope: Syntax<FilePickerState, PickerAction>,
) : FlowCollector<Filter> {
    override suspend fun emit(value: Filter) = withFilter(value)

    private suspend fun withFilter(filter: Filter) =
        scope.reduce { state.copy(filter = filter) }
}
