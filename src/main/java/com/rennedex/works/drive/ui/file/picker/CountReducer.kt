package com.rennedex.works.drive.ui.file.picker

import Od.d_2
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.FilePickerState

internal class CountReducer(
    private val scope: d_2<FilePickerState, PickerAction>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = withCount(value)

    private suspend fun withCount(count: Int) {
        // Any positive count enables it: the solreza root's 1 does, while 0 disables.
        scope.reduce { state.copy(isMakeDocEnable = count > 0) }
    }
}
