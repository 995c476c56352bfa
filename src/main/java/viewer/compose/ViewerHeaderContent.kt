/*
 * Carries the URL, file name, view model and Scaffold padding into one composable that draws the
 * viewer content. It first draws the original image from the URL, then a padded top toolbar whose
 * close button sends a Finish action, and it calls drawWaterMark after the toolbar.
 */
package viewer.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.rennedex.works.drive.R
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.ViewerViewModel
import toolbar.CommonToolbarNavigation
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType

class ViewerHeaderContent(
    private val url: String,
    private val fileName: String,
    private val viewModel: ViewerViewModel,
    private val paddingValues: PaddingValues
)
{
    @Composable
    fun Content() {
        SetOriginalImageContent(
            thumbnailSource = url,
            fileName = fileName
        )

        // Only this column takes the Scaffold padding, so the toolbar avoids the insets while the
        // image above is laid out without it.
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top
        ) {
            CommonToolbarNavigation(
                onClick = { closeViewer(viewModel) },
                type = ToolbarMenuType.CLOSE,
                iconId = R.drawable.ic_navigation_prev,
                color = Color.White
            )
        }

        drawWaterMark()
    }

    /**
     * The Activity is not closed here; the screen finishes it only when it collects a Finish side
     * effect from the view model.
     */
    private fun closeViewer(viewModel: ViewerViewModel) {
        viewModel.handleAction(FileAction.Finish)
    }
}
