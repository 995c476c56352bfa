/*
 * Exposes the upload and download tab bodies as shared composable lambdas, each of which renders
 * its screen with no arguments.
 */
package transfer

import androidx.compose.runtime.Composable
import app.transfer.upload.UploadScreen
import ui.transfer.download.DownloadListScreen

internal object TransferTabSingletons {
    val uploadContent: @Composable () -> Unit = {
        UploadScreen()
    }

    val downloadContent: @Composable () -> Unit = {
        DownloadListScreen()
    }
}
