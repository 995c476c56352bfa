/*
 * Shows the page at the given URL in a web view with a watermark drawn over it, inside a Scaffold
 * and a drag box. When a drag ends, its vertical offset goes to the view model as a DragFinish
 * action. The screen also collects the view model's side effects and closes the host activity when
 * a Finish effect arrives.
 */
package viewer.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import android.webkit.WebViewClient
import androidx.hilt.navigation.compose.hiltViewModel
import util.getActivity
import app.web.WebViewContent
import org.orbitmvi.orbit.compose.collectSideEffect
import app.viewer.viewmodel.FileSideEffect
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.ViewerViewModel

@Composable
fun EmlViewerScreen(
    url: String,
    client: WebViewClient = WebViewClient(),
    viewModel: ViewerViewModel = hiltViewModel()
) {
    val context = LocalContext.current

    Scaffold {
        // The Scaffold's inner padding is passed down so the drag box stays within the area the
        // Scaffold leaves for content.
        viewerModelDragBox(
            modifier = Modifier.padding(it),
            onDragFinish = { offsetY -> viewModel.handleAction(FileAction.DragFinish(offsetY)) },
        ) {
            WebViewContent(url, client = client)
            drawWaterMark()
        }
    }

    viewModel.collectSideEffect { effect ->
        if (effect is FileSideEffect.Finish) {
            // If no activity can be found from the context, the effect is dropped and the screen
            // stays open.
            context.getActivity()?.finish()
        }
    }
}
