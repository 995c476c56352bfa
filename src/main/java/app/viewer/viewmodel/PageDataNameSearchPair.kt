/*
 * Pairs an int list with its search info, list first although passed second.
 */
package app.viewer.viewmodel

import search.SearchInfo

class PageDataNameSearchPair {
    suspend operator fun invoke(
        searchInfo: SearchInfo,
        list: List<Int>
    ): Pair<List<Int>, SearchInfo> = list to searchInfo
}
