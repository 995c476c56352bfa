/*
 * Shared building blocks for the viewer screens. They cover the drag box that reports a finished
 * vertical drag, the watermark layer, the dark system-bar appearance, the one-time hint overlay,
 * icon placeholders for files without a picture, loading spinners for Coil's loading slots, and
 * the document top bar. The composables that take a ViewModel default to viewModel(), so screens
 * in the same owner get the instance they already use. Actions such as closing or editing are sent
 * through ViewerViewModel.handleAction rather than performed here. Two small helpers at the end
 * write and read the MutableStates that ViewerScreen's collectors work with.
 */
package viewer.compose

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.navigationBarsPadding
import com.rennedex.works.drive.R
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.ActivityUtils
import app.common.FileIconResolver
import app.ui.common.ToastHelper
import app.ui.common.WatermarkBitmapFactory
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.FileSideEffect
import app.viewer.viewmodel.ViewerViewModel
import app.viewer.viewmodel.WatermarkViewModel
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.ui.common.PolicyState
import com.rennedex.works.drive.ui.common.isBlockedExtension
import com.rennedex.works.drive.ui.viewer.ViewerType
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import util.formatFileSize
import util.noRippleClickable
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarMenuItem
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle

/**
 * The viewers' content box: a vertical drag over it is summed and handed to [onDragFinish] when the
 * finger lifts (the ViewModel closes the viewer on a downward drag).
 */
@Composable
fun viewerModelDragBox(
    modifier: Modifier = Modifier,
    onDragFinish: (Float) -> Unit,
    content: @Composable () -> Unit,
) {
    // Remembered, so the running sum survives recompositions during a drag.
    val offsetY = remember { mutableFloatStateOf(0f) }
    // Drags of +30, +50 and -10 report 70, and a positive sum means a downward drag, because y
    // grows downward. A cancelled drag reports nothing, and the next start resets the sum.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Keyed on Unit, so the gesture detector is not restarted when this composable
                // recomposes.
                detectVerticalDragGestures(
                    onDragStart = { offsetY.floatValue = 0f },
                    onDragEnd = { onDragFinish(offsetY.floatValue) },
                    onVerticalDrag = { _, dragAmount -> offsetY.floatValue += dragAmount },
                )
            },
    ) {
        // The content sits inside the box, so its taps reach it while vertical drags are summed
        // here.
        content()
    }
}

/**
 * Lays the domain's watermark over the viewer when the USE_WATERMARK setting is on.
 */
@Composable
fun drawWaterMark(viewModel: WatermarkViewModel = viewModel()) {
    // Orbit container state. A change to useWatermark recomposes this layer.
    val state by viewModel.collectAsState()
    // When the setting is off the function returns before any layout, so nothing covers the
    // viewer.
    if (!state.useWatermark) return
    val context = LocalContext.current
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        // Converts the available space to pixels so the bitmap matches it. For example, 360dp at
        // density 3 is 1080px.
        val width = with(density) { maxWidth.roundToPx() }
        val height = with(density) { maxHeight.roundToPx() }
        // The factory may return null, and then no image is placed.
        WatermarkBitmapFactory.getWatermarkBitmap(context, width, height, state)?.let { bitmap ->
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * The viewers draw on black: light system-bar icons while the viewer is shown, restored when it
 * leaves.
 */
@Composable
fun viewerSystemBar() {
    // Without an activity the function returns before the effect, and the bars are left as they
    // are.
    val activity = ActivityUtils.getActivity(LocalContext.current) ?: return
    DisposableEffect(activity) {
        // The current appearance is saved before it is overridden, so onDispose restores exactly
        // what the previous screen had rather than a fixed value.
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        val lightStatusBars = controller.isAppearanceLightStatusBars
        val lightNavigationBars = controller.isAppearanceLightNavigationBars
        // Light status and navigation appearance is turned off, which gives light icons that stay
        // readable on the black viewer.
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
        onDispose {
            controller.isAppearanceLightStatusBars = lightStatusBars
            controller.isAppearanceLightNavigationBars = lightNavigationBars
        }
    }
}

/**
 * The one-time hint over the viewer, shown while the show-once flag is set; a tap dismisses it.
 */
@Composable
fun viewerOverlay(viewModel: ViewerViewModel = viewModel()) {
    // Starts as false, so the hint stays hidden until the flow emits.
    val show by viewModel.observeShowOnce().collectAsState(initial = false)
    // This local flag hides the hint at the tap itself, without waiting for the show-once flow to
    // report the change.
    var dismissed by remember { mutableStateOf(false) }
    if (!show || dismissed) return
    // A half-transparent black layer over whatever the caller places under it. Being clickable, it
    // takes the tap that dismisses it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .noRippleClickable {
                // The local flag is set first, so the hint disappears in this frame.
                // updateShowCoachMark then reports the dismissal to the ViewModel.
                dismissed = true
                viewModel.updateShowCoachMark()
            },
    )
}

/**
 * A file's icon in the middle of the black viewer, for files that have no picture to show.
 */
@Composable
fun ViewerThumbnailContent(iconRes: Int) {
    // Centres the given drawable at 80dp.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(80.dp),
        )
    }
}

/**
 * A file's icon with its name and size under it.
 */
@Composable
fun ViewerImageThumbnailWithTextContent(
    fileName: String?,
    size: Long = 0,
    fileType: FileType = FileType.ETC,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is picked from the name's extension. For example, report.pdf gives pdf, a name
        // without a dot gives an empty string, and a null name gives null.
        Image(
            painter = painterResource(FileIconResolver.getIconResAlt(FilenameUtils.getExtension(fileName))),
            contentDescription = null,
            modifier = Modifier.size(80.dp),
        )
        // Keeps 16dp between the icon and the name.
        Spacer(modifier = Modifier.height(16.dp))
        // A null name shows as empty text.
        Text(text = fileName ?: "", color = Color.White, textAlign = TextAlign.Center)
        // Sizes of 0 or below leave the size line out. Anything larger is formatted through
        // util.formatFileSize.
        if (size > 0) {
            Text(text = size.formatFileSize(), color = Color.White.copy(alpha = 0.6f))
        }
    }
}

/**
 * Shown while a picture loads.
 */
@Composable
fun ImageLoadingContent(fileType: FileType) {
    // fileType is not read, so every file type gets the same white spinner for the black
    // background.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color.White)
    }
}

/** The progress shown while a thumbnail loads (Coil's SubcomposeAsyncImage loading slot). */
@Composable
fun coil.compose.SubcomposeAsyncImageScope.renderProgressBarContent() {
    // Both Coil scopes lead to the same spinner, so Coil 2 and Coil 3 loading slots look alike.
    ImageLoadingContent(fileType = FileType.IMAGE)
}

/** The same progress for Coil 3's SubcomposeAsyncImage. */
@Composable
fun coil3.compose.SubcomposeAsyncImageScope.renderProgressBarContent() {
    // ImageViewerLoadingContent's scope.renderProgressBarContent() resolves to this Coil 3
    // overload.
    ImageLoadingContent(fileType = FileType.IMAGE)
}

/**
 * The document viewer's top bar: close, the file's name, the edit button when the document may be
 * edited (it opens the editor) and the more button, whose menu [menu] draws from its open state.
 */
@Composable
fun ViewerTopAppBar(
    file: FileEntity,
    innerPadding: PaddingValues,
    backgroundColor: Color,
    menu: @Composable (MutableState<Boolean>) -> Unit,
    onMenuClick: (ToolbarMenuType) -> Unit,
    viewModel: ViewerViewModel = viewModel(),
) {
    // Only useDocEditor is read from this state, to decide whether the edit button shows.
    val state by viewModel.collectAsState()
    // The more menu's open flag. It is created here and handed to menu. The button below only sets
    // it to true, so closing the menu is left to menu.
    val expend = remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth().background(backgroundColor)) {
        // A spacer as tall as the top inset pushes the row below the status bar, while the
        // background colour still fills behind it.
        Spacer(modifier = Modifier.fillMaxWidth().height(innerPadding.calculateTopPadding()))
        // The bar is at least 52dp tall and may grow with its content.
        Row(
            modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 52.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Closing goes through the ViewModel's Finish action rather than finishing the
            // activity here.
            CommonToolbarNavigation(
                onClick = { viewModel.handleAction(FileAction.Finish) },
                type = ToolbarMenuType.CLOSE,
                color = Color.White,
            )
            // weight(1f) gives the title all the space the buttons leave, so the buttons stay at
            // the end and a long name is cut short.
            Box(modifier = Modifier.weight(1f)) {
                CommonToolbarTitle(file.fileName, color = Color.White)
            }
            // The edit button is shown only when the state's useDocEditor is true.
            if (state.useDocEditor) {
                // The ViewModel action with the file's id and true runs first, and then
                // onMenuClick is told EDIT_DOC.
                CommonToolbarMenuItem(
                    onClick = {
                        viewModel.handleAction(FileAction.StartOfficeViewer(file.fileId, true))
                        onMenuClick(ToolbarMenuType.EDIT_DOC)
                    },
                    type = ToolbarMenuType.EDIT_DOC,
                    color = Color.White,
                )
            }
            // The more button opens the menu by setting expend, then reports MORE.
            CommonToolbarMenuItem(
                onClick = {
                    expend.value = true
                    onMenuClick(ToolbarMenuType.MORE)
                },
                type = ToolbarMenuType.MORE,
                color = Color.White,
            )
        }
    }
    // menu is composed after the Column as a sibling in the caller's layout. It gets the same
    // state object, so the more button's write recomposes it.
    menu(expend)
}

/** PageCollector's step: the page the pager settled on becomes the current index. */
internal fun setCurrentIndex(index: Int, indexState: MutableState<Int>) {
    // A new value restarts any effect keyed on this state's value, such as ViewerScreen's
    // file-info refresh. Writing an equal value changes nothing.
    indexState.value = index
}

/** SwipeCollector logs a swipe only while the controller shows. */
internal fun isControllerShown(expendState: MutableState<Boolean>): Boolean = expendState.value
