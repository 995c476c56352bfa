/*
 * Draws the secondary lambda for its bound item, or nothing when that lambda is null.
 */
package app.drive.filelist

import androidx.compose.runtime.Composable
import app.drive.list.ListData

class JoinedSecondarySlot(
    private val secondary: (@Composable (ListData) -> Unit)?,
    private val item: ListData
) {
    @Composable
    fun draw() {
        // secondary
        secondary?.invoke(item)
    }
}
