package trash

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * One tab of the trash screen (the user's own trash, the trash of each drive): its content, told
 * whether the trash is in edit mode and where to show its snackbars.
 */
interface TrashTabScreen {
    @Composable
    fun Content(isEdit: Boolean, snackbarHostState: SnackbarHostState)
}
