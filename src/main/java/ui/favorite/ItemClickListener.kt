/*
 * Accepts a nullable ListData but calls onClick with the favorite item bound when it was built.
 */
package ui.favorite

import app.drive.list.ListData

internal class ItemClickListener(
    private val onClick: (FavoriteListData) -> Unit,
    private val item: FavoriteListData,
) : (ListData?) -> Unit {
    override fun invoke(listData: ListData?) {
        onClick(item)
    }
}
