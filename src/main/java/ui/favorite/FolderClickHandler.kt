/*
 * Click handler bound to one favorite item. It forwards that item's listData to onClick, not the
 * ListData it receives.
 */
package ui.favorite

import app.drive.list.ListData

internal class FolderClickHandler(
    private val onClick: (ListData) -> Unit,
    private val item: FavoriteListData,
) : (ListData) -> Unit {
    override fun invoke(it: ListData) {
        onClick(item.listData)
    }
}
