/*
 * Invokes the optional supporting composable with its item, and renders nothing when it is null.
 */
package app.drive.filelist

import androidx.compose.runtime.Composable
import app.drive.list.ListData

class FileListItemsSecondaryContent(
    private val secondaryContent: (@Composable (ListData) -> Unit)?,
    private val item: ListData
) {
    @Composable
    fun content() {
        secondaryContent?.invoke(item)
    }
}
