package viewer.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.common.PolicyState
import com.rennedex.works.drive.ui.common.PolicyViewModel
import com.rennedex.works.drive.ui.common.isBlockedExtension
import com.rennedex.works.drive.ui.viewer.ViewerType
import util.noRippleClickable
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import snackbar.ViewerSnackbarHost
import theme.ControllerBackground
import app.ui.common.ToastHelper
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle
import util.getActivity
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.FileSideEffect
import app.viewer.viewmodel.ViewerViewModel

/**
 * Draws the top toolbar overlay and decides whether it may hide. It writes into the caller's
 * shared visibility state during composition, so for any type other than IMAGE, VIDEO or DOC a tap
 * that sets it to false is reset to true on the next recomposition.
 */
@Composable
fun SimpleViewerControllerContent(
    paddingValues: PaddingValues,
    isControllerVisible: MutableState<Boolean>,
    title: String?,
    fileType: FileType?,
    viewModel: ViewerViewModel = viewModel()
) {
    // The controller can only be hidden for image, video and document files
    isControllerVisible.value = when (fileType) {
        FileType.IMAGE, FileType.VIDEO, FileType.DOC -> isControllerVisible.value
        else -> true
    }

    // Shows or hides the whole overlay with a fade, driven by the same state that the background
    // tap toggles.
    AnimatedVisibility(
        visible = isControllerVisible.value,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {

        Box(
            modifier = Modifier.padding(paddingValues)
        ) {
            // The translucent bar is at least 52dp tall, and its children are centred vertically.
            Row(
                modifier = Modifier
                    .background(
                        ControllerBackground.copy(alpha = 0.7f)
                    )
                    .defaultMinSize(minHeight = 52.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Closing dispatches Finish first and then logs a "close" event; title and
                // fileType may both be null here.
                CommonToolbarNavigation(
                    onClick = {
                        viewModel.handleAction(FileAction.Finish)
                        viewModel.trackFileTypeAction(title, fileType, "close")
                    },
                    type = ToolbarMenuType.CLOSE,
                    color = Color.White
                )
                // The weight makes the title take all width left between the close button and the
                // trailing spacer.
                Box(modifier = Modifier.weight(1f)) {
                    CommonToolbarTitle(title = title ?: "", color = Color.White)
                }
                Spacer(modifier = Modifier.width(6.5.dp))
            }
        }
    }
}

/**
 * Picks the body for a file given by name, id and type. The extension policy is checked before the
 * type.
 */
@Composable
private fun SimpleViewerSetContent(
    fileName: String?,
    fileId: String?,
    size: Long,
    type: FileType,
    state: PolicyState
) {
    val extension = FilenameUtils.getExtension(fileName)
    // A blocked extension shows the restricted placeholder, and the early return also skips the
    // type switch and the watermark below.
    if (isBlockedExtension(state, extension)) {
        SetRestrictedExtensionContent(fileName)
        return
    }

    when (type) {
        // DOC files go through the image renderer, with the file id used as the thumbnail source.
        FileType.IMAGE, FileType.DOC -> {
            SetImageContent(
                fileName = fileName,
                thumbnailSource = fileId,
                fileType = type,
                size = size,
            )
        }
        else -> {
            // Every other type, VIDEO included, falls back to the generic content, tagged with the
            // file name or "" when it is null.
            SetEtcContent(
                tag = fileName ?: ""
            )
        }
    }

    // The watermark here is only for IMAGE and DOC; the caller separately draws one for every
    // type.
    if (type == FileType.IMAGE || type == FileType.DOC) {
        drawWaterMark()
    }
}

/**
 * Builds the viewer from values the caller already has, with no loading step; type defaults to
 * ETC.
 */
@Composable
fun SingleViewerScreen(
    fileName: String?,
    fileId: String?,
    size: Long,
    type: FileType = FileType.ETC,
    viewModel: ViewerViewModel = viewModel(),
    transferViewModel: PolicyViewModel = viewModel()
) {
    val context = LocalContext.current
    // It is remembered so visibility survives recomposition, and it starts visible.
    val isControllerVisible = remember { mutableStateOf(true) }
    // The policy state is collected so the body recomposes when the blocked-extension policy
    // changes.
    val transferState by transferViewModel.collectAsState()

    Scaffold { paddingValues ->
        viewerModelDragBox(
            onDragFinish = { viewModel.handleAction(FileAction.DragFinish(it)) }
        ) {
            // A tap anywhere on the black background toggles the controller, and it shows no
            // ripple.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .noRippleClickable(onClick = {
                        isControllerVisible.value = !isControllerVisible.value
                    })
            ) {
                // The order inside the Box sets the stacking: the file body at the bottom, the
                // controller above it and the watermark on top.
                SimpleViewerSetContent(fileName, fileId, size, type, transferState)
                SimpleViewerControllerContent(
                    paddingValues = paddingValues,
                    isControllerVisible = isControllerVisible,
                    title = fileName,
                    fileType = type
                )
                drawWaterMark()
            }
        }
    }
    viewerSystemBar()

    // A Finish side effect closes the hosting activity; when no activity is found, nothing
    // happens.
    viewModel.collectSideEffect { effect ->
        if (effect is FileSideEffect.Finish) {
            val activity = context.getActivity()
            activity?.finish()
        }
    }
}


/**
 * Builds the viewer from a file id by loading the entity first. Nothing is drawn inside the black
 * box until loading succeeds.
 */
@Composable
fun SingleViewerScreen(
    fileId : String,
    viewModel: ViewerViewModel = viewModel(),
    transferViewModel: PolicyViewModel = viewModel()
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val isControllerVisible = remember { mutableStateOf(true) }
    val transferState by transferViewModel.collectAsState()
    // The entity stays null until the load finishes.
    var entity by remember { mutableStateOf<FileEntity?>(null) }

    // Because the key is Unit, the load runs once when this enters composition and not again if
    // fileId changes later.
    LaunchedEffect(Unit) {
        entity = viewModel.fetchFileEntity(fileId)
        // The loaded entity is marked shared through a copy; a null result stays null.
        entity = entity?.copy(shared = true)

        // A failed load shows a download-failure toast and dispatches Finish.
        if(entity == null) {
            ToastHelper.showResource(R.string.str_common_download_fail)
            viewModel.handleAction(FileAction.Finish)
        }

    }

    // The snackbar host uses the same state object that is passed to viewerSideEffect below.
    Scaffold(
        snackbarHost = {
            ViewerSnackbarHost(snackbarHostState)
        }
    ) { paddingValues ->
        viewerModelDragBox(
            onDragFinish = { viewModel.handleAction(FileAction.DragFinish(it)) }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .noRippleClickable(onClick = {
                        isControllerVisible.value = !isControllerVisible.value
                    })
            ) {
                // Copying into a local val lets the null check smart-cast, which the delegated var
                // cannot do.
                val currentEntity = entity
                if (currentEntity != null) {
                    // The content and the controller share one visibility state, so a tap affects
                    // both.
                    FileViewerContent(currentEntity, isControllerVisible, transferState)
                    FileViewerControllerContent(paddingValues, isControllerVisible, currentEntity)
                }
            }
        }
    }
    viewerSystemBar()
    // It passes ViewerType.SIMPLE together with the snackbar state used by the Scaffold.
    viewerSideEffect(snackbarHostState, ViewerType.SIMPLE)
}
