/*
 * Renders one dialog button whose click first passes the shared state and null to
 * setDialogTypePublic, then sends the view model a share action for the item.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.drive.list.ListData
import ui.dialog.CommonDialogButton

internal class SideEffectMenuContent(
    private val viewModel: MoreBottomSheetViewModel,
    private val item: ListData,
    private val state: MutableState<*>,
) {
    @Composable
    fun invoke() {
        // The action maps id, resourceLocation and fileName to folderId, folderPath and name, with
        // file always true.
        CommonDialogButton(
            onClick = {
                setDialogTypePublic(state, null)
                viewModel.onAction(
                    BottomSheetAction.MoreActionShare(
                        folderId = item.id,
                        folderPath = item.resourceLocation,
                        name = item.fileName,
                        file = true,
                    )
                )
            },
            textRes = R.string.platform_comment_reply,
        )
    }
}
