/*
 * Turns a list index into the result of transform applied to the item at that index.
 */
package ui.favorite

class LazyItemProvider(
    private val transform: (FavoriteListData) -> Any?,
    private val items: List<FavoriteListData>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
