/*
 * Pairs a ListData entry with its quick-access id, pin flag and parent file id.
 */
package ui.favorite

import app.drive.list.ListData

data class FavoriteListData(
    val quickAccessId: String,
    val pinned: Boolean,
    val parentFileId: String,
    val listData: ListData,
)
