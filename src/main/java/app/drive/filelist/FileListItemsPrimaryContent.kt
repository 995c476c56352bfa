/*
 * Invokes the optional leading composable with its item, and renders nothing when none is given.
 */
package app.drive.filelist

import androidx.compose.runtime.Composable
import app.drive.list.ListData

class FileListItemsPrimaryContent(
    private val leadingContent: (@Composable (ListData) -> Unit)?,
    private val item: ListData
) {
    @Composable
    fun content() {
        leadingContent?.invoke(item)
    }
}
