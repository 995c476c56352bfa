/*
 * Draws the delete-all dialog's button row for the currently selected trash folder. It reads the
 * selection view model's selected folder as Compose state and draws nothing while that is null.
 * Otherwise it builds a dismiss content and a confirm content bound to that folder and passes
 * both, wrapped as composable lambdas, to CommonDialogButtonContent.
 */
package ui.trash.folders

import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.trash.TrashEditViewModel
import app.trash.TrashTaskViewModel
import ui.dialog.CommonDialogButtonContent

/**
 * Button row of the delete-all dialog; shown only while a folder is selected.
 */
internal class DeleteAllContent(
    private val selectionViewModel: TrashFoldersViewModel,
    private val editViewModel: TrashEditViewModel,
    private val taskViewModel: TrashTaskViewModel,
) : (Composer, Int) -> Unit {

    override fun invoke(p1: Composer, p2: Int): Unit = renderDeleteAllBar(p1, p2)

    fun renderDeleteAllBar(composer: Composer, i: Int) {
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    949270814,
                    i,
                    -1,
                    "com.rennedex.works.drive.ui.trash.folders.TrashFoldersScreen.DeleteAll.<anonymous> (TrashFoldersScreen.kt:614)"
                )
            }

            // The value stays null until the flow emits, so the first composition can return early
            // even when a folder is already selected.
            val folder: TrashSelectedFolder? =
                this.selectionViewModel.selectedFolderState.collectAsState(
                    null,
                    composer,
                    0,
                    1
                ).value
            if (folder == null) {
                // The trace section must be closed here too, because this return skips the closing
                // call at the end.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return
            }

            // Both contents are new objects on every composition that gets this far, each holding
            // the current folder and view models.
            val dismissContent = DeleteAllDismissContent(this.editViewModel)

            val confirmContent = DeleteAllConfirmContent(
                folder,
                this.taskViewModel,
                this.editViewModel
            )

            CommonDialogButtonContent(
                null,
                rememberComposableLambda(
                    2028748646,
                    true,
                    dismissContent,
                    composer,
                    54
                ),
                rememberComposableLambda(
                    -170383099,
                    true,
                    confirmContent,
                    composer,
                    54
                ),
                composer,
                0x1b0,
                0x1
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
