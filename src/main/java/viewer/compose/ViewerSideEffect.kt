/*
 * Handles the file viewer's side effects and draws one file with its controller. viewerSideEffect
 * collects ViewerViewModel side effects and turns them into finishing the activity or starting
 * another viewer activity. FileViewerContent picks a renderer from the file's extension policy and
 * type, then draws the watermark. FileViewerControllerContent draws the title bar and, for
 * pictures, a button that sends FileAction.StartOriginalViewer to the same view model. The
 * original viewer opens only when viewerSideEffect receives a StartOriginalViewer effect. Both
 * content composables share one isControllerVisible state, so the players and the button follow
 * the same toggle.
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
import com.rennedex.works.drive.ui.viewer.EmlViewerActivity
import com.rennedex.works.drive.ui.viewer.OfficeViewerActivity
import com.rennedex.works.drive.ui.viewer.OriginalViewerActivity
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
 * The viewer's side effects: finishing, an error that ends the viewer, and the original and office
 * viewers it hands a file to.
 */
@Composable
fun viewerSideEffect(
    snackbarHostState: SnackbarHostState,
    viewerType: ViewerType,
    viewModel: ViewerViewModel = viewModel(),
) {
    // Read once during composition, because the collect block below is not composable and cannot
    // read LocalContext itself.
    val context = LocalContext.current
    // Runs the block once for each side effect the view model posts. Effect types not matched
    // below fall to the else branch and are ignored here.
    viewModel.collectSideEffect { effect ->
        val activity: Activity? = ActivityUtils.getActivity(context)
        // The activity is looked up for each effect. If ActivityUtils finds none, the finish calls
        // do nothing, but the activity-starting branches still use the context.
        when (effect) {
            is FileSideEffect.Finish -> activity?.finish()
            is FileSideEffect.FinishWithError -> {
                // The toast is raised from the error's message resource id before finish, so the
                // user sees why the viewer closed.
                ToastHelper.showResource(effect.error.messageId)
                activity?.finish()
            }
            is FileSideEffect.StartOriginalViewer -> context.startActivity(
                OriginalViewerActivity.createIntent(context, effect.file.fileName, effect.file.downloadUrl)
            )
            is FileSideEffect.StartOfficeViewer -> context.startActivity(
                OfficeViewerActivity.createEditIntent(
                    context = context,
                    fileId = effect.fileId,
                    version = effect.docVersion,
                    isEditMode = effect.isEditMode,
                )
            )
            else -> Unit
        }
    }
}

/**
 * One file in the viewer, by its type: pictures and documents as images, video and music through the
 * player, the rest as an icon with the name. A RESTRICTED_EXTENSIONS file shows the restricted
 * content instead.
 */
@Composable
fun FileViewerContent(
    file: FileEntity,
    isControllerVisible: MutableState<Boolean>,
    state: PolicyState,
) {
    // FilenameUtils.getExtension gives the text after the last dot, for example "PDF" for
    // "report.PDF", and an empty string for a name with no dot. The policy check runs before the
    // type dispatch, so a blocked file never reaches any renderer.
    if (isBlockedExtension(state, FilenameUtils.getExtension(file.fileName))) {
        SetRestrictedExtensionContent(file.fileName)
        // The early return also skips drawWaterMark at the end, so restricted content is drawn
        // without the watermark.
        return
    }
    when (file.fileType) {
        // Pictures and documents share the image renderer; only VIDEO and AUDIO get the controller
        // state.
        FileType.IMAGE, FileType.DOC -> SetImageContent(file)
        // The player gets the shared MutableState itself rather than its value, so it can both
        // read and change the controller's visibility.
        FileType.VIDEO -> SetVideoContent(file = file, isControllerVisible = isControllerVisible)
        FileType.AUDIO -> SetMusicContent(file = file, isControllerVisible = isControllerVisible)
        else -> {
            // Every other type, including mail, first shows the icon and name; the mail button is
            // layered on top of that.
            SetEtcContent(tag = file.fileName)
            // A mail file opens in the mail viewer.
            if (FilenameUtils.getExtension(file.fileName).equals("eml", ignoreCase = true)) {
                // Captured here for the onClick lambda, which runs outside composition.
                val context = LocalContext.current
                // A full-size Box with BottomCenter alignment puts the button at the bottom edge
                // over the icon content. navigationBarsPadding keeps the button clear of the
                // system navigation bar.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                    TextButton(
                        onClick = { context.startActivity(EmlViewerActivity.createIntent(context, file.downloadUrl)) },
                        modifier = Modifier.navigationBarsPadding(),
                    ) {
                        // The button label is drawn in white.
                        Text(text = stringResource(R.string.viewer_open_mail), color = Color.White)
                    }
                }
            }
        }
    }
    // Drawn after whichever content branch ran. Only the restricted-extension path returns before
    // reaching it.
    drawWaterMark()
}

/**
 * The controller over one file: its name and the close button.
 */
@Composable
fun FileViewerControllerContent(
    paddingValues: PaddingValues,
    isControllerVisible: MutableState<Boolean>,
    file: FileEntity,
    viewModel: ViewerViewModel = viewModel(),
) {
    // The title bar gets the same visibility state as the content, so both show and hide together.
    SimpleViewerControllerContent(
        paddingValues = paddingValues,
        isControllerVisible = isControllerVisible,
        title = file.fileName,
        fileType = file.fileType,
    )
    // A picture can be opened at its original size in the original viewer.
    if (file.fileType == FileType.IMAGE && isControllerVisible.value) {
        // Shown only for IMAGE files and only while the controller is visible, so the button hides
        // with the title bar.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // The click goes to the view model as an action instead of starting the activity here.
            TextButton(
                onClick = { viewModel.handleAction(FileAction.StartOriginalViewer(file)) },
                modifier = Modifier.navigationBarsPadding(),
            ) {
                // The label is drawn in white, like the mail button's.
                Text(text = stringResource(R.string.viewer_view_original), color = Color.White)
            }
        }
    }
}

