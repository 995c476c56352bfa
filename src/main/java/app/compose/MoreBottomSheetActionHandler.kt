/*
 * Turns one bottom-sheet menu click on a single item into a screen side effect, a state change or
 * a view-model call. The handler is built with the clicked action and the view model, then invoked
 * inside an Orbit intent with that intent's Syntax scope, and it branches on the menu type.
 * Branches that need stored data first look it up through repositories held by the view model.
 * When such a lookup returns null, most of these branches put a NOT_FOUND ErrorHandler into state,
 * and its callback clears the error again. The single item is wrapped in a one-element list
 * wherever the target takes a list, and menu types with no branch do nothing.
 */
package app.compose

import app.drive.list.toRequestForFile
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType
import com.rennedex.works.drive.ui.file.list.more.DialogType
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Each instance serves one click: the action and view model are fixed at construction, and invoke
 * reads only from them and the scope it is given.
 */
class MoreBottomSheetActionHandler(
    private val action: CollectionAction.MenuClicked,
    private val viewModel: MoreBottomSheetViewModel,
) {
    /**
     * Must run inside an Orbit intent, because it posts side effects and reduces state through the
     * given scope; callers write handler(scope) through the operator form.
     */
    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        when (action.type) {
            BottomSheetMenuType.SHARE_DRIVE_MANAGE -> {
                // The share drive is found by the item's file id as its root file id. Only a shared
                // drive's root can resolve here.
                val syvaToKey =
                    viewModel.syvaToRepository.getSyvaToEntityByRootFileId(action.item.fileId)?.syvaToId
                // A missing entity and an entity with a null id both take the error branch, since
                // the safe call yields null in either case.
                if (syvaToKey != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.StartManageSyvaToActivity(action.item.resourceLocation, syvaToKey))
                } else {
                    // The error's dismiss callback sets error back to null by starting a new
                    // intent on the view model, not through this scope; every NOT_FOUND branch
                    // below repeats this block.
                    scope.reduce {
                        state.copy(
                            error = ErrorHandler(ErrorType.NOT_FOUND) { viewModel.intent { reduce { state.copy(error = null) } } }
                        )
                    }
                }
            }

            BottomSheetMenuType.SHARED_FOLDER_LEAVE -> {
                // Same pattern as the share-drive branch: the item's file id is matched as a
                // shared folder's root id before the leave dialog is requested.
                val sharedFolderId =
                    viewModel.sharedFolderRepository.getSharedFolderByRootId(action.item.fileId)?.sharedFolderId
                if (sharedFolderId != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.ShowSharedFolderLeaveDialog(action.item.resourceLocation, sharedFolderId))
                } else {
                    scope.reduce {
                        state.copy(
                            error = ErrorHandler(ErrorType.NOT_FOUND) { viewModel.intent { reduce { state.copy(error = null) } } }
                        )
                    }
                }
            }

            // No lookup is done here; the location and file id go straight into the effect.
            BottomSheetMenuType.SOLREZA_SETTING -> {
                scope.postSideEffect(MoreBottomSheetEffect.StartSettingsSolrezaActivity(action.item.resourceLocation, action.item.fileId))
            }

            // Hide and show run the same view-model call and differ only in the DialogType passed.
            BottomSheetMenuType.SOLREZA_HIDE -> {
                viewModel.onSolrezaShowHide(items = listOf(action.item), type = DialogType.SOLREZA_HIDE)
            }

            BottomSheetMenuType.SOLREZA_SHOW -> {
                viewModel.onSolrezaShowHide(items = listOf(action.item), type = DialogType.SOLREZA_SHOW)
            }

            BottomSheetMenuType.OPEN_FILE_LOCATION -> {
                // Only a missing list item leads to NOT_FOUND; if getFileEntity returns null,
                // orEmpty() still lets the request be built.
                val file = viewModel.fileRepository.getListItem(action.item.fileId)
                if (file != null) {
                    scope.postSideEffect(
                        MoreBottomSheetEffect.StartSubFolderActivity(
                            file.toRequestForFile(viewModel.getFileEntity(action.item.fileId).orEmpty())
                        )
                    )
                } else {
                    scope.reduce {
                        state.copy(
                            error = ErrorHandler(ErrorType.NOT_FOUND) { viewModel.intent { reduce { state.copy(error = null) } } }
                        )
                    }
                }
            }

            BottomSheetMenuType.DOWNLOAD -> {
                // The download call takes one resource location and a list of file ids, here a
                // list of one.
                viewModel.onDownload(action.item.resourceLocation, listOf(action.item.fileId))
            }

            BottomSheetMenuType.OFFLINE_ACCESS -> {
                viewModel.onOfflineAccess(action.item.resourceLocation, action.item.fileId)
            }

            BottomSheetMenuType.SUB_PERMISSION -> {
                scope.postSideEffect(MoreBottomSheetEffect.StartSubPermissionActivity(action.item.resourceLocation, action.item.fileId))
            }

            BottomSheetMenuType.SHARE_MY_FOLDER -> {
                // The looked-up list item itself, not the id, is carried by the effect.
                val listData = viewModel.fileRepository.getListItem(action.item.fileId)
                if(listData != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.StartShareMyFolder(listData))
                } else {
                    scope.reduce {
                        state.copy(
                            error = ErrorHandler(ErrorType.NOT_FOUND) { viewModel.intent { reduce { state.copy(error = null) } } }
                        )
                    }
                }

            }

            BottomSheetMenuType.SHARE_MY_FOLDER_MANAGE -> {
                val listData = viewModel.fileRepository.getListItem(action.item.fileId)
                if(listData != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.StartShareMyFolderManage(listData))
                } else {
                    scope.reduce {
                        state.copy(
                            error = ErrorHandler(ErrorType.NOT_FOUND) { viewModel.intent { reduce { state.copy(error = null) } } }
                        )
                    }
                }
            }

            // Both menu types post the same effect, so the effect does not record which of the two
            // was chosen.
            BottomSheetMenuType.SHARE_LINK, BottomSheetMenuType.SHARE_LINK_MANAGE -> {
                val listData = viewModel.fileRepository.getListItem(action.item.fileId)
                if(listData != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.StartShareLink(listData))
                } else {
                    scope.reduce {
                        state.copy(
                            error = ErrorHandler(ErrorType.NOT_FOUND) { viewModel.intent { reduce { state.copy(error = null) } } }
                        )
                    }
                }
            }

            BottomSheetMenuType.SHARE_TO_OTHER_APP -> {
                // Like the other list-item branches, a missing item gives NOT_FOUND instead of a
                // share effect.
                val listData = viewModel.fileRepository.getListItem(action.item.fileId)
                if(listData != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.StartShareToOtherApp(listData))
                } else {
                    scope.reduce {
                        state.copy(
                            error = ErrorHandler(ErrorType.NOT_FOUND) { viewModel.intent { reduce { state.copy(error = null) } } }
                        )
                    }
                }
            }

            BottomSheetMenuType.PREVIEW -> {
                // The parent id is passed on as returned, without a null check, unlike the
                // list-item branches.
                val parentId = viewModel.fileRepository.getParentFileId(action.item.fileId)
                scope.postSideEffect(MoreBottomSheetEffect.StartViewer(parentId, action.item.fileId))
            }

            BottomSheetMenuType.WEB_OFFICE -> {
                // The document version is looked up with the resource location in string form, and
                // the viewer is opened by file id.
                val url = viewModel.documentViewerHelper.getDocumentVersion(action.item.resourceLocation.toString())
                scope.postSideEffect(MoreBottomSheetEffect.StartOfficeViewer(action.item.fileId, url))
            }


            BottomSheetMenuType.RENAME -> {
                // Rename only asks the screen to show a dialog for the item; nothing changes here.
                scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.RENAME, listOf(action.item)))
            }

            BottomSheetMenuType.COPY -> {
                // Copy is handed to the view model with the item in a one-element list.
                viewModel.onCopy(listOf(action.item))
            }

            BottomSheetMenuType.MOVE -> {
                // Move goes through launchItemAction, not a dialog or a dedicated move call.
                viewModel.launchItemAction(listOf(action.item))
            }

            BottomSheetMenuType.DELETE -> {
                // Delete, like rename, only requests a dialog for the item.
                scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.DELETE, listOf(action.item)))
            }

            BottomSheetMenuType.ADD_PIN_QUICK_ACCESS -> {
                // A non-null favorite record selects the PIN_QUICK_ACCESS dialog and a null one
                // selects ADD_PIN_QUICK_ACCESS; both dialogs carry the same item.
                val res = viewModel.quickAccessRepository.loadFavorite(action.item.fileId)
                if (res != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.PIN_QUICK_ACCESS, listOf(action.item)))
                } else {
                    scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.ADD_PIN_QUICK_ACCESS, listOf(action.item)))
                }
            }

            BottomSheetMenuType.REMOVE_UNPIN_QUICK_ACCESS -> {
                // Removal needs no lookup and always requests the same dialog.
                scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.REMOVE_UNPIN_QUICK_ACCESS, listOf(action.item)))
            }

            BottomSheetMenuType.IMPORTANT -> {
                // The menu names differ from the dialog types: IMPORTANT maps to PROTECT and
                // UNIMPORTANT to UNPROTECT.
                scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.PROTECT, listOf(action.item)))
            }

            BottomSheetMenuType.UNIMPORTANT -> {
                scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.UNPROTECT, listOf(action.item)))
            }

            BottomSheetMenuType.ACTIVITY -> {
                // The file is fetched by id together with its resource location.
                val fileEntity = viewModel.fileRepository.getFileOrRequest(
                    action.item.fileId,
                    action.item.resourceLocation
                )
                // When the file is null nothing happens: no error is set, unlike the list-item
                // branches.
                if(fileEntity != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.StartActivity(fileEntity))
                }
            }

            BottomSheetMenuType.UNLOCK -> {
                // Unlock and lock only request their dialogs for the item.
                scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.UNLOCK, listOf(action.item)))
            }

            BottomSheetMenuType.LOCK -> {
                scope.postSideEffect(MoreBottomSheetEffect.ShowDialog(DialogType.LOCK, listOf(action.item)))
            }

            BottomSheetMenuType.REVISION -> {
                // Revision uses the same file lookup as ACTIVITY, and it also does nothing when
                // the result is null.
                val fileEntity = viewModel.fileRepository.getFileOrRequest(
                    action.item.fileId,
                    action.item.resourceLocation
                )

                if(fileEntity != null) {
                    scope.postSideEffect(MoreBottomSheetEffect.StartRevision(fileEntity))
                }
            }

            else -> Unit
        }
    }
}
