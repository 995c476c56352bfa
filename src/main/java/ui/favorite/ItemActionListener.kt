/*
 * Accepts a nullable ListData but calls onAction with the favorite item bound when it was built.
 */
package ui.favorite

import app.drive.list.ListData

internal class ItemActionListener(
    private val onAction: (FavoriteListData) -> Unit,
    private val item: FavoriteListData,
) : (ListData?) -> Unit {
    override fun invoke(listData: ListData?) {
        onAction(item)
    }
}
