/*
 * Renders the confirm button of the delete-all dialog and builds its click handler. On click,
 * handleDeleteAction picks the empty-trash call on the task view model by the selected folder's
 * drive type, then clears the edit view model's deleteAll flag. The handler is cached in the
 * composition and rebuilt only when one of the three held instances changes.
 */
package ui.trash.folders

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.trash.TrashEditViewModel
import app.trash.TrashTaskViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.DriveType
import ui.dialog.CommonDialogButton

/**
 * Confirm button of the delete-all dialog; empties the trash of the selected drive and closes the dialog.
 */
internal class DeleteAllConfirmContent(
    private val selectedFolder: TrashSelectedFolder,
    private val taskViewModel: TrashTaskViewModel,
    private val editViewModel: TrashEditViewModel,
) : (Composer, Int) -> Unit {

    private fun handleDeleteAction(
        folder: TrashSelectedFolder,
        task: TrashTaskViewModel,
        edit: TrashEditViewModel,
    ) {
        // Drive types other than the three listed start no request, but they still reach the line
        // below, which closes the dialog.
        when (folder.driveType) {
            // Solreza and share drives are emptied by the folder's requestId. The personal drive
            // needs no id.
            DriveType.SOLREZA_DRIVE -> task.deleteAllSolrezaDrive(folder.requestId)
            DriveType.SHARE_DRIVE -> task.deleteAllSyvaToFile(folder.requestId)
            DriveType.MY_DRIVE -> task.deleteAllMyDrive()
            else -> Unit
        }
        // Runs after the request call for every drive type, so the dialog closes whether or not a
        // request started. For SHARE_DRIVE the order is deleteAllSyvaToFile(requestId), then
        // deleteAll = false.
        edit.deleteAll.value = false
    }

    override fun invoke(p1: Composer, p2: Int): Unit = drawContent(p1, p2)

    fun drawContent(composer: Composer, i: Int) {
        // The low two bits of i carry the caller's change flags. When they equal 2 and the
        // composer is skipping, nothing changed, so the button keeps its previous output.
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -170383099,
                    i,
                    -1,
                    "com.rennedex.works.drive.ui.trash.folders.TrashFoldersScreen.DeleteAll.<anonymous>.<anonymous> (TrashFoldersScreen.kt:616)"
                )
            }

            composer.startReplaceableGroup(-973929107)
            val p2Changed =
                composer.changedInstance(this.selectedFolder) or composer.changedInstance(this.taskViewModel) or composer.changedInstance(this.editViewModel)
            val folder = this.selectedFolder
            val task = this.taskViewModel
            val edit = this.editViewModel
            var rememberedY = composer.rememberedValue()
            // Rebuilt when the folder or either view model is a different instance. Without this
            // check, the cached handler would keep emptying the trash of the folder it captured
            // first.
            if (p2Changed || rememberedY == Composer.Empty) {
                rememberedY = { handleDeleteAction(folder, task, edit) }
                composer.updateRememberedValue(rememberedY)
            }
            composer.endReplaceableGroup()
            CommonDialogButton(
                rememberedY as () -> Unit,
                null,
                R.string.Delete,
                0L,
                false,
                composer,
                0x180,
                0x1a
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
