/*
 * Builds the viewer screen that shows only the original file. A Scaffold hosts a drag box that
 * forwards the finished drag amount to the view model as a DragFinish action. When the view model
 * sends a Finish side effect, the screen closes its hosting Activity.
 */
package viewer.compose

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.common.ActivityUtils
import org.orbitmvi.orbit.compose.collectSideEffect
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.FileSideEffect
import app.viewer.viewmodel.ViewerViewModel

/**
 * 원본만 표시하는 뷰어 화면
 */
@Composable
fun OriginalViewerScreen(
    url: String,
    fileName: String,
    viewModel: ViewerViewModel = hiltViewModel(),
) {
    val context = LocalContext.current

    Scaffold { paddingValues ->
        viewerModelDragBox(
            onDragFinish = { amount -> viewModel.handleAction(FileAction.DragFinish(amount)) }
        ) {
            // The Scaffold padding is passed in so the header content can keep its toolbar clear
            // of the insets.
            ViewerHeaderContent(
                url = url,
                fileName = fileName,
                viewModel = viewModel,
                paddingValues = paddingValues
            ).Content()
        }
    }

    viewerSystemBar()

    viewerOverlay()

    // 종료 SideEffect 수신 시 Activity를 종료합니다.
    viewModel.collectSideEffect { effect ->
        if (effect is FileSideEffect.Finish) {
            // The safe call skips finishing when no Activity can be found from this context.
            ActivityUtils.getActivity(context)?.finish()
        }
    }
}
