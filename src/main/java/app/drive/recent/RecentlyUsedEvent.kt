/*
 * One-time events the strip reacts to: open a folder, or report missing folder info.
 */
package app.drive.recent

import app.drive.list.FileTreeInfo

sealed class RecentlyUsedEvent {
    data class OnFolderChanged(val fileTreeInfo: FileTreeInfo) : RecentlyUsedEvent()

    data object NoFolderInfoError : RecentlyUsedEvent()
}
