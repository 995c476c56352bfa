/*
 * Draws the leading lambda for its bound item, or nothing when that lambda is null.
 */
package app.drive.filelist

import androidx.compose.runtime.Composable
import app.drive.list.ListData

class JoinedLeadingSlot(
    private val leading: (@Composable (ListData) -> Unit)?,
    private val item: ListData
) {
    @Composable
    fun draw() {
        // leading
        leading?.invoke(item)
    }
}
