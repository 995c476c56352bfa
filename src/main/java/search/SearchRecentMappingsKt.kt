/*
 * Converts the two stored recent-search entity types into RecentKeywordData. Folder entries leave
 * searchInfo null, while general entries take their keyword from their searchInfo and keep it.
 */
package search

import com.rennedex.works.drive.database.model.SearchFolderRecentEntity
import com.rennedex.works.drive.database.model.SearchRecentEntity

fun SearchFolderRecentEntity.folderRecentToKeywordData() = RecentKeywordData(
    id = this.id,
    keyword = this.keyword,
)

fun SearchRecentEntity.recentToKeywordData() = RecentKeywordData(
    id = this.id,
    keyword = this.searchInfo.keyword,
    searchInfo = this.searchInfo
)
