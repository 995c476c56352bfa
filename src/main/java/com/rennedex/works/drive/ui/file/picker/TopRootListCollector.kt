/*
 * Forwards each emitted list to the wrapped collector after giving the three fixed root entries
 * the supplied display names; other items pass through as they are.
 */
package com.rennedex.works.drive.ui.file.picker

import app.drive.list.ListData
import kotlinx.coroutines.flow.FlowCollector

// Root이름 재설정
class TopRootListCollector<T>(
    private val collector: FlowCollector<T>,
    private val rootName: String,
    private val shareRootName: String,
    private val solrezaRootName: String
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        (value as List<ListData>).map {
            // Matching is on the exact id, and copy keeps every other field.
            when (it.id) {
                "root" -> it.copy(fileName = rootName)
                "share_root" -> it.copy(fileName = shareRootName)
                "solreza_root" -> it.copy(fileName = solrezaRootName)
                else -> it
            }
        }.let { collector.emit(it as T) }
    }

}
