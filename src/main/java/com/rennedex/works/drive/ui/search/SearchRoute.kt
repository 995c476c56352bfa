/*
 * Names the two search screens, each by a fixed route string.
 */
package com.rennedex.works.drive.ui.search

sealed class SearchRoute(val route: String) {
    data object RecentKeyword : SearchRoute("recentKeyword")

    data object SearchResult : SearchRoute("searchResult")
}
