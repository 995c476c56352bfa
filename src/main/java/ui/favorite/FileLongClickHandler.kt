/*
 * Long-click handler bound to one favorite item. It passes that whole FavoriteListData to the
 * callback, whatever ListData arrives.
 */
package ui.favorite

import app.drive.list.ListData

internal class FileLongClickHandler(
    private val onLongClick: (FavoriteListData) -> Unit,
    private val item: FavoriteListData,
) : (ListData) -> Unit {
    override fun invoke(it: ListData) {
        onLongClick(item)
    }
}
