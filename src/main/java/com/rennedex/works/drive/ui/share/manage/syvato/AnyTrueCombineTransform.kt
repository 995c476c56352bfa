/*
 * Emits true when any latest value from the combined Boolean flows is true, otherwise false.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import kotlinx.coroutines.flow.FlowCollector

object AnyTrueCombineTransform :
    suspend (FlowCollector<Boolean>, Array<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, values: Array<Boolean>) {
        // An empty values array emits false.
        collector.emit(values.contains(true))
    }
}
