/*
 * Navigation routes; SubFolder builds its route by appending both fields as path segments.
 */
package ui.favorite

sealed class NavRoute(val route: String) {
    data object Main: NavRoute("main")
    data object RecentAll: NavRoute("recentAll")
    data class SubFolder(
        val fileTreeInfo: String,
        val fileName: String
    ): NavRoute("subFolder/$fileTreeInfo/$fileName")
}
