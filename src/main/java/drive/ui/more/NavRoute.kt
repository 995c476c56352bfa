/*
 * Navigation routes, each holding the string path it is registered under.
 */
package drive.ui.more

sealed class NavRoute(val route: String) {
    data object Main : NavRoute("main")
    data object Protected : NavRoute("protected")
    data object ShareLink : NavRoute("shareLink")
    data object Trash : NavRoute("trash")
    /**
     * The path takes the three arguments in order, so ChangeFolder("7", "doc", "true") has route
     * "changeFolder/7/doc/true".
     */
    data class ChangeFolder(
        val fileTreeInfo: String,
        val fileName: String,
        val isProtectedScreen: String
    ) : NavRoute("changeFolder/$fileTreeInfo/$fileName/$isProtectedScreen")
}
