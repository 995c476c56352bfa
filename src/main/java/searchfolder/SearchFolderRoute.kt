/*
 * Defines the folder search destinations, each carrying its own fixed route string.
 */
package searchfolder

sealed class SearchFolderRoute(val route: String) {
    /**
     * 搜索文件夹
     */
    data object RecentKeyword : SearchFolderRoute("searchFolderRecentKeyword")

    data object SearchResult : SearchFolderRoute("searchFolderResult")

}
