/*
 * Shows an office document in a web view, with a toolbar, a dropdown of file actions and error
 * handling. OfficeViewerScreen loads the file entity by id and finishes the screen when it is
 * missing. It then hands the result to OfficeViewerContent, which picks a toolbar from the view
 * model state and places OfficeViewerWebContent below it. The web content builds the viewer URL
 * from the current document info and turns messages posted by the page into an error state, which
 * either finishes the activity or shows OfficeViewerErrorDialog. Each composable takes a default
 * hiltViewModel(), which resolves against the same ViewModelStoreOwner, so they share one
 * ViewerViewModel and its state unless a caller passes another.
 */
package viewer.compose

import android.view.Gravity
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.ui.dropdown.DropDownMenuType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.support.webview.model.WebViewMessage
import com.rennedex.works.drive.ui.viewer.ViewerType
import app.ui.common.ToastHelper
import app.ui.dropdown.CommonDialogDropdownMenu
import app.ui.dropdown.CommonDropdownMenuItem
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.ViewerViewModel
import feature.FeatureRestrictionEffect
import org.orbitmvi.orbit.compose.collectAsState
import util.getActivity
import theme.ToolbarBackgroundColor
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle
import ui.dialog.CommonSimpleDialog
import snackbar.ViewerSnackbarHost
import webview.WebViewComposable

@Composable
fun OfficeViewerScreen(
    fileId: String,
    downloadUrl: String,
    webViewClient: WebViewClient = WebViewClient(),
    viewModel: ViewerViewModel = hiltViewModel(),
) {
    // Null both before the fetch finishes and when it finds nothing; in either case
    // OfficeViewerContent draws no toolbar or web view.
    var currentFile by remember { mutableStateOf<FileEntity?>(null) }

    // Keyed on Unit, so the fetch runs once while the screen stays in composition, inside the
    // effect's coroutine.
    LaunchedEffect(Unit) {
        currentFile = viewModel.fetchFileEntity(fileId)
        // On a null result the toast and Finish run, and currentFile stays null, so the
        // UpdateFileInfo effect below never dispatches.
        if (currentFile == null) {
            ToastHelper.showResource(2132017761)
            viewModel.handleAction(FileAction.Finish)
        }
    }

    // Keyed on the loaded file, so UpdateFileInfo is dispatched once after the file is loaded, not
    // on every recomposition of this screen.
    LaunchedEffect(currentFile) {
        currentFile?.let { viewModel.handleAction(FileAction.UpdateFileInfo(it.fileId)) }
    }
    // Called before the fetch returns, with a null file at first, so the content's side effects
    // are set up from the first frame.
    OfficeViewerContent(file = currentFile, downloadUrl = downloadUrl, webViewClient = webViewClient)
}

@Composable
private fun OfficeViewerContent(
    file: FileEntity?,
    downloadUrl: String,
    webViewClient: WebViewClient,
    vm: ViewerViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Orbit's collectAsState recomposes this content on every new view model state, which drives
    // the toolbar choice below.
    val state by vm.collectAsState()
    Scaffold(
        snackbarHost = { ViewerSnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Box {
            if (file != null) {
                Column {
                    // Example: with isLoadedDocInfo false and isDocEditMode false, the full app
                    // bar with the dropdown is shown. Once either flag is true, the compact bar
                    // with only a close button replaces it.
                    if (!state.isLoadedDocInfo && !state.isDocEditMode) {
                        // expend is a holder owned by the bar; the dropdown reads its value to
                        // open and writes false to it on dismiss.
                        ViewerTopAppBar(
                            file,
                            innerPadding,
                            ToolbarBackgroundColor,
                            { expend ->
                                OfficeViewerDropdownMenu(
                                    onDismissRequest = { expend.value = false },
                                    expanded = expend.value,
                                    file = file,
                                )
                            },
                            { type ->
                                // Switching to edit mode closes this viewer
                                if (type == ToolbarMenuType.EDIT_DOC) {
                                    context.getActivity()?.finish()
                                }
                            },
                        )
                    } else {
                        OfficeEditViewerTopContent(file, innerPadding)
                    }
                    // docViewerVersion and isDocEditMode come from state, so a change in either
                    // recomposes the web content with a newly built URL.
                    OfficeViewerWebContent(file, downloadUrl, state.docViewerVersion, state.isDocEditMode, webViewClient)
                }
                // Placed after the Column inside the Box, so it is drawn above the toolbar and the
                // web view.
                viewerOverlay()
            }
        }
    }
    // Both effects sit outside the Scaffold and the file check, so they run even while no file is
    // loaded.
    viewerSideEffect(snackbarHostState, ViewerType.DOCUMENT)
    // The callback dispatches Finish, so this effect can end the viewer through the view model
    // under the "Feature_viewer" key.
    FeatureRestrictionEffect(snackbarHostState, "Feature_viewer", { vm.handleAction(FileAction.Finish) })
}

@Composable
fun OfficeViewerWebContent(
    file: FileEntity,
    downloadUrl: String,
    viewerVersion: String?,
    isDocEditMode: Boolean,
    webViewClient: WebViewClient,
    vm: ViewerViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val state by vm.collectAsState()
    // Read at composition and captured by the message handler below to decide how unknown and lock
    // errors are shown.
    val isLocked = file.statuses.contains(Status.IN_PROGRESS)
    // Holds the pending error message, or null when no error is pending; despite its name it is a
    // message, not a flag.
    var isShowErrorDialog by remember { mutableStateOf<WebViewMessage?>(null) }

    // Without current document info no URL is built and webView is null, which the failure check
    // below depends on. An empty downloadUrl argument falls back to the file's own download URL.
    val webView: WebView? = vm.getCurrentDocumentInfo()?.let { info ->
        val url = vm.getDocumentViewerHelper().buildViewerUrl(info, viewerVersion, downloadUrl.ifEmpty { file.downloadUrl }, file.resourceLocation, isDocEditMode)
        WebViewComposable(
            url,
            onWebMessageReceived = { message ->
                // Unknown and lock errors are shown as lock errors while the file is in progress
                isShowErrorDialog = when (message.type) {
                    "DocumentDownloadError", "DocumentSizeExceedError" -> message
                    "UnknownError", "LockedFileError" -> if (isLocked) WebViewMessage("LockedFileError") else message
                    else -> null
                }
            },
            webViewClient = webViewClient,
        )
    }
    // The toast and finish run once in an effect, only when there is no web view and loading is
    // reported as failed.
    if (webView == null && (state.isLoadedDocInfo && !state.isSupportDocViewer)) {
        // Keyed on Unit, so recompositions that keep the same failure condition do not repeat the
        // toast.
        LaunchedEffect(Unit) {
            ToastHelper.showResource(2132017858)
            context.getActivity()?.finish()
        }
    }
    // A download error never reaches the dialog: the state is cleared, the same toast as for a
    // missing file is shown, and the activity finishes. Other errors open the dialog, whose
    // dismissal also finishes the activity.
    isShowErrorDialog?.let { error ->
        if (error.type == "DocumentDownloadError") {
            isShowErrorDialog = null
            ToastHelper.showResource(2132017761)
            context.getActivity()?.finish()
        } else {
            OfficeViewerErrorDialog(
                onDismissRequest = {
                    isShowErrorDialog = null
                    context.getActivity()?.finish()
                },
                handleMessage = error,
                file = file,
            )
        }
    }
}

@Composable
private fun OfficeEditViewerTopContent(
    file: FileEntity?,
    innerPadding: PaddingValues,
    vm: ViewerViewModel = hiltViewModel(),
) {
    Column(modifier = Modifier.fillMaxWidth().background(ToolbarBackgroundColor)) {
        // Its height equals the Scaffold's top padding, so the bar's row starts below that inset
        // while the background colour fills it.
        Spacer(modifier = Modifier.fillMaxWidth().height(innerPadding.calculateTopPadding()))
        Row(
            modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 52.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The close action is tracked before Finish is dispatched, so it is recorded while the
            // view model still handles the screen.
            CommonToolbarNavigation(
                onClick = {
                    vm.trackFileAction(file, "close")
                    vm.handleAction(FileAction.Finish)
                },
                type = ToolbarMenuType.CLOSE,
                color = Color.White,
            )
            // weight(1f) takes the width left after the close button and end spacer, capped at
            // 190dp; a null file shows an empty title.
            Box(modifier = Modifier.weight(1f).sizeIn(maxWidth = 190.dp)) {
                CommonToolbarTitle(file?.fileName ?: "", color = Color.White)
            }
            Spacer(modifier = Modifier.width(10.dp))
        }
    }
}

@Composable
private fun OfficeViewerDropdownMenu(
    onDismissRequest: () -> Unit,
    expanded: Boolean,
    file: FileEntity?,
    vm: ViewerViewModel = hiltViewModel(),
) {
    val state by vm.collectAsState()
    // Nothing is drawn for a null file or a collapsed menu. Each item calls onDismissRequest
    // before dispatching its action, so the menu closes first.
    if (file != null) {
        if (expanded) {
            CommonDialogDropdownMenu(
                modifier = Modifier,
                gravity = Gravity.TOP or Gravity.END,
                onDismissRequest = onDismissRequest,
            ) {
                // The download toast is shown right after dispatching, without waiting for the
                // download's result.
                if (state.downloadAllowed) {
                    CommonDropdownMenuItem(
                        onClick = {
                            onDismissRequest()
                            vm.handleAction(FileAction.Download(file))
                            ToastHelper.showResource(2132018984)
                        },
                        type = DropDownMenuType.DOWNLOAD,
                    )
                }
                // Writers of an already shared file manage the link, others may create one
                if (file.permissionType == PermissionType.WRITE && file.hasLink == true) {
                    CommonDropdownMenuItem(
                        onClick = {
                            onDismissRequest()
                            vm.handleAction(FileAction.StartShareLink(file))
                        },
                        type = DropDownMenuType.SHARE_LINK_MANAGE,
                    )
                } else if (vm.useLink(file)) {
                    // Reached when the file is not writable or hasLink is false or null. Both
                    // share items start the same StartShareLink action and differ only in the item
                    // type shown.
                    CommonDropdownMenuItem(
                        onClick = {
                            onDismissRequest()
                            vm.handleAction(FileAction.StartShareLink(file))
                        },
                        type = DropDownMenuType.SHARE_LINK,
                    )
                }
                // Gated by vm.isUseDownload() rather than state.downloadAllowed, so it can show
                // when the download item does not.
                if (vm.isUseDownload()) {
                    CommonDropdownMenuItem(
                        onClick = {
                            onDismissRequest()
                            vm.handleAction(FileAction.StartShareToOtherApp(file))
                        },
                        type = DropDownMenuType.SHARE_TO_OTHER_APP,
                    )
                }
                // Delete is offered only for WRITE permission and only dispatches ShowDeleteDialog
                // with the id; it does not delete directly.
                if (file.permissionType == PermissionType.WRITE) {
                    CommonDropdownMenuItem(
                        onClick = {
                            onDismissRequest()
                            vm.handleAction(FileAction.ShowDeleteDialog(file.fileId))
                        },
                        type = DropDownMenuType.DELETE,
                    )
                }
                // The ACTIVITY item has no condition, so every loaded file gets it.
                CommonDropdownMenuItem(
                    onClick = {
                        onDismissRequest()
                        vm.handleAction(FileAction.StartFileDetail(file))
                    },
                    type = DropDownMenuType.ACTIVITY,
                )
            }
        }
    }
}

/**
 * 뷰어 내 에러 다이얼로그
 */
@Composable
fun OfficeViewerErrorDialog(
    onDismissRequest: () -> Unit,
    handleMessage: WebViewMessage,
    file: FileEntity,
    vm: ViewerViewModel = hiltViewModel(),
) {
    val state by vm.collectAsState()
    // Title and body start as defaults and are replaced only for the two types below; any other
    // message type keeps the defaults.
    var title = stringResource(id = 2132017887)
    var body: String? = stringResource(id = 2132017889)

    when (handleMessage.type) {
        "LockedFileError" -> {
            title = stringResource(id = 2132017885)
            body = stringResource(id = 2132017886)
        }

        "DocumentSizeExceedError" -> {
            // Bytes are floored to whole megabytes by integer division: 10485760 gives 10, 1572864
            // gives 1. A null, zero or negative size gives 0, which is still formatted into the
            // title.
            val maxFileSize = handleMessage.data?.maxFileSize?.takeIf { max -> max > 0L }?.let { max -> max / (1024 * 1024) } ?: 0L
            title = stringResource(id = 2132017888, maxFileSize)
            body = stringResource(id = 2132017889)
        }
    }

    // The two-button form appears only when downloads are allowed and the error is not a lock. Its
    // download button dispatches Download and then dismisses, and the caller's onDismissRequest
    // finishes the activity.
    if (state.downloadAllowed && handleMessage.type != "LockedFileError") {
        CommonSimpleDialog(
            title,
            body,
            2132017256,
            2132017639,
            onDismissRequest,
            { onDismissRequest() },
            {
                vm.handleAction(FileAction.Download(file))
                onDismissRequest()
            },
        )
    } else {
        // Example: for LockedFileError with downloadAllowed true, the single button keeps the lock
        // body; with downloadAllowed false, any error shows the title alone.
        if (!state.downloadAllowed) body = null
        CommonSimpleDialog(
            title,
            body,
            positiveRes = 2132017335,
            onDismissRequest = onDismissRequest,
            onClickPositive = { onDismissRequest() },
        )
    }
}
