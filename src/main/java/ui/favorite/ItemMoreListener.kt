/*
 * Accepts a nullable ListData but calls onMore with the favorite item bound when it was built.
 */
package ui.favorite

import app.drive.list.ListData

internal class ItemMoreListener(
    private val onMore: (FavoriteListData) -> Unit,
    private val item: FavoriteListData,
) : (ListData?) -> Unit {
    override fun invoke(listData: ListData?) {
        onMore(item)
    }
}
