/*
 * Packs a page result pair and a sort order into one Triple, flattening the pair.
 */
package app.viewer.viewmodel

import app.drive.list.SortOrder
import search.SearchInfo

class PageDataCombiner {
    suspend operator fun invoke(
        pageResult: Pair<List<Int>, SearchInfo>,
        pageInfo: SortOrder
    ) = Triple(pageResult.first, pageResult.second, pageInfo)
}
