package transfer

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.R

/**
 * The tabs of the transfer list, in page order: their title and the list each one shows.
 */
enum class TransferTabScreen(val title: Int, val content: @Composable () -> Unit) {
    Upload(R.string.transfer_tab_upload, TransferTabSingletons.uploadContent),
    Download(R.string.transfer_tab_download, TransferTabSingletons.downloadContent),
}
