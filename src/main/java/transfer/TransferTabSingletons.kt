package transfer

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.app.transfer.upload.UploadScreen
import com.rennedex.works.drive.ui.transfer.download.downloadListScreen

/**
 * Each tab's content is one shared lambda, created once with the object.
 */
internal object TransferTabSingletons {
    val lambda1: @Composable () -> Unit = {
        UploadScreen()
    }

    val lambda2: @Composable () -> Unit = {
        downloadListScreen()
    }
}
