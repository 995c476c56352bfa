/*
 * Lists the navigation targets the favorites screen can emit, plus SendNLog, which carries a
 * category and action for logging.
 */
package ui.favorite

sealed class FavoriteNavigation {
    data object NavigateToRecentDetailScreen: FavoriteNavigation()
    data class StartViewer(val fileId: String): FavoriteNavigation()
    data object NavigateToSearch: FavoriteNavigation()

    data class SendNLog(
        val category: String,
        val action: String,
    ): FavoriteNavigation()
}
