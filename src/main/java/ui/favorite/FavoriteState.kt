/*
 * Holds favorites screen flags; isRefreshing defaults to true, so refreshing is the starting
 * state.
 */
package ui.favorite

data class FavoriteState(
    val isRefreshing: Boolean = true,
    val isScrollOnTopOrRefresh: Boolean = false,

    val recentNetworkError : Boolean = false,
    val pinnedNetworkError : Boolean = false,
)
