/*
 * Share-area navigation destinations, each carrying its own fixed route string.
 */
package app.drive.share

sealed class ShareRoute(val route : String) {
    data object SolrezaRoot : ShareRoute("solreza")
    data object ShareRoot : ShareRoute("share")
}
