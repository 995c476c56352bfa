package com.rennedex.works.drive.ui.file.picker

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.FilePickerState

internal class CountReducer(
    private val scope: Syntax<FilePickerState, PickerAction>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = withCount(value)

    private suspend fun withCount(count: Int) {
        // Any positive count enables it: the solreza root's 1 does, while 0 disables.
        scope.reduce { state.copy(isMakeDocEnable = count > 0) }
    }
}
