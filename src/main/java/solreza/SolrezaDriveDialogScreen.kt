package solreza

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import app.drive.list.FileTreeInfo

/**
 * A co-editing drive's folder opened over another tab: the Solreza tab's list of that folder. Back
 * closes it through [onRefresh].
 */
@Composable
fun SolrezaDriveDialogScreen(fileTreeInfo: FileTreeInfo, downloadPath: String?, onRefresh: (Boolean) -> Unit) {
    BackHandler { onRefresh(false) }
    SolrezaScreen(fileTarget = fileTreeInfo, isRoot = false)
}
