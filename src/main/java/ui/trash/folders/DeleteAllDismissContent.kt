/*
 * Renders the dismiss button of the delete-all dialog. Its click handler is cached in the
 * composition and calls dismissSelectionMode, which only sets the edit view model's deleteAll flag
 * to false and starts no task.
 */
package ui.trash.folders

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.trash.TrashEditViewModel
import com.rennedex.works.drive.R
import theme.AppColors
import ui.dialog.CommonDialogButton

/**
 * Dismiss button of the delete-all dialog; closes the dialog without deleting.
 */
internal class DeleteAllDismissContent(
    private val editViewModel: TrashEditViewModel,
) : (Composer, Int) -> Unit {

    private fun dismissSelectionMode(vm: TrashEditViewModel) {
        // This is the same flag that DeleteAllConfirmContent clears after starting its request;
        // clearing it here closes the dialog with no request.
        vm.deleteAll.value = false
    }

    override fun invoke(p1: Composer, p2: Int): Unit = drawContent(p1, p2)

    fun drawContent(composer: Composer, i: Int) {
        // Skips the whole button when the change flags in the low two bits report no change and
        // the composer allows skipping.
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2028748646,
                    i,
                    -1,
                    "com.rennedex.works.drive.ui.trash.folders.TrashFoldersScreen.DeleteAll.<anonymous>.<anonymous> (TrashFoldersScreen.kt:626)"
                )
            }

            composer.startReplaceableGroup(-973907238)
            val p2Changed = composer.changedInstance(this.editViewModel)
            val vm = this.editViewModel
            var rememberedY = composer.rememberedValue()
            // The handler captures only the edit view model, so it is rebuilt only when that
            // instance changes.
            if (p2Changed || rememberedY == Composer.Empty) {
                rememberedY = { dismissSelectionMode(vm) }
                composer.updateRememberedValue(rememberedY)
            }
            composer.endReplaceableGroup()
            CommonDialogButton(
                rememberedY as () -> Unit,
                null,
                R.string.dlg_btn_save,
                AppColors.getSwatch11(),
                false,
                composer,
                0xd80,
                0x12
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
