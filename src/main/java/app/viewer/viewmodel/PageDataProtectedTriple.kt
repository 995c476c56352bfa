/*
 * Extends an int list and searchKey string pair with a sort order, returning all three as one
 * triple.
 */
package app.viewer.viewmodel

import app.drive.list.SortOrder

class PageDataProtectedTriple {
    suspend operator fun invoke(
        pair: Pair<List<Int>, String>,
        sortOrder: SortOrder
    ): Triple<List<Int>, String, SortOrder> {
        val (list, searchKey) = pair
        return Triple(list, searchKey, sortOrder)
    }
}
