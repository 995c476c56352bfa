package transfer

import androidx.compose.runtime.Composable
import app.transfer.upload.UploadScreen
import ui.transfer.download.DownloadListScreen

/**
 * Each tab's content is one shared lambda, created once with the object.
 */
internal object TransferTabSingletons {
    val lambda1: @Composable () -> Unit = {
        UploadScreen()
    }

    val lambda2: @Composable () -> Unit = {
        DownloadListScreen()
    }
}
