/*
 * Extends a list-and-search-info pair with a sort order, returning all three as one triple in pair
 * order.
 */
package app.viewer.viewmodel

import app.drive.list.SortOrder
import search.SearchInfo

class PageDataNameSearchTriple {
    suspend operator fun invoke(
        pair: Pair<List<Int>, SearchInfo>,
        sortOrder: SortOrder
    ): Triple<List<Int>, SearchInfo, SortOrder> {
        val (list, searchInfo) = pair
        return Triple(list, searchInfo, sortOrder)
    }
}
