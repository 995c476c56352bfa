/*
 * Hides the given Material3 bottom sheet when invoked; the call suspends, so it must run inside a
 * coroutine.
 */
package transfer

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class NewUploadHideAction(private val sheetState: SheetState) {
    suspend operator fun invoke() {
        sheetState.hide()
    }
}
