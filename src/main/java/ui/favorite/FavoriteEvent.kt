/*
 * Declares the only favorites event, RefreshAll, a parameterless singleton.
 */
package ui.favorite

sealed class FavoriteEvent{
    data object RefreshAll : FavoriteEvent()
}
