/*
 * One-shot share screen effects: start a search, or report missing folder information.
 */
package app.drive.share

sealed class ShareEffect {
    data object StartSearch : ShareEffect()
    data object NoFolderInfoError : ShareEffect()
}
