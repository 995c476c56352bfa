/*
 * Routes a multi-item menu click from the bottom sheet to its action. Copy, move, download and
 * show/hide call the view model directly. Delete, protect and unprotect only post a confirmation
 * dialog effect. Sharing first checks the network, then resolves each item to a file before
 * posting an effect.
 */
package app.compose

import org.orbitmvi.orbit.syntax.Syntax
import app.userdata.isAvailableNetwork
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.ui.file.list.more.DialogType

internal suspend fun Syntax<MoreBottomSheetState, MoreBottomSheetEffect>.handleBottomSheetAction(action: CollectionAction, viewModel: MoreBottomSheetViewModel) {
    // A cast that throws ClassCastException for any other action subtype.
    action as CollectionAction.MenuClickedMultiple
    val selectedItems = action.items
    when (action.type) {
        // first() throws on an empty selection, and the first item's resourceLocation is used for
        // every file id.
        BottomSheetMenuType.DOWNLOAD -> viewModel.onDownload(selectedItems.first().resourceLocation, selectedItems.map { it.fileId })
        BottomSheetMenuType.COPY -> viewModel.onCopy(selectedItems)
        BottomSheetMenuType.MOVE -> viewModel.launchItemAction(selectedItems)
        BottomSheetMenuType.DELETE -> postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.DELETE, selectedItems))
        BottomSheetMenuType.SOLREZA_HIDE -> viewModel.onSolrezaShowHide(selectedItems, DialogType.SOLREZA_HIDE)
        BottomSheetMenuType.SOLREZA_SHOW -> viewModel.onSolrezaShowHide(selectedItems, DialogType.SOLREZA_SHOW)
        BottomSheetMenuType.IMPORTANT -> postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.PROTECT_MULTI, selectedItems))
        BottomSheetMenuType.UNIMPORTANT -> postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.UNPROTECT, selectedItems))
        BottomSheetMenuType.SHARE_TO_OTHER_APP -> {
            // When isAvailableNetwork reports false, a permission dialog is shown instead of
            // fetching files.
            if (!viewModel.settingsPreferencesRepository.isAvailableNetwork()) {
                postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.REQUEST_MOBILE_PERMISSION_TO_SHARE, selectedItems))
            } else {
                // mapNotNull drops items whose lookup returns null, so the effect may list fewer
                // files than were selected, or none.
                val files = selectedItems.mapNotNull { item ->
                    viewModel.fileRepository.getFileOrRequest(item.fileId, item.resourceLocation)
                }
                postSideEffect(MoreBottomSheetEffect.ShowDialogForTempDownloadToShare(files))
            }
        }
        else -> Unit
    }
}
