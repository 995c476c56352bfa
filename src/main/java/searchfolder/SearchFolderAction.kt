/*
 * Lists the intents the folder search screen sends to SearchFolderViewModel.onAction: running a
 * search and deleting stored recent keywords.
 */
package searchfolder

sealed class SearchFolderAction {
    /**
     * 搜索
     */
    data class Search(val keyword: String) : SearchFolderAction()

    /**
     * 删除所有最近关键字
     */
    data object DeleteAllRecentKeywords : SearchFolderAction()

    /**
     * 删除指定的关键字
     */
    data class DeleteRecentKeyword(val id: Long) : SearchFolderAction()
}
