/*
 * Draws the detail page's info tab from DetailInfoViewModel's state. Each entry takes its view
 * model from hiltViewModel() by default, so entries under the same owner read one shared instance
 * and its one state. Each entry collects that state and recomposes when it changes. The switch and
 * the share master's row call back into the view model or open MemberActivity, and the side-effect
 * entry turns the view model's messages into toasts.
 */
package detailinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.common.ToastHelper
import app.util.formatDateShort
import app.util.formatFileSize
import app.util.parseDriveDate
import coil.compose.SubcomposeAsyncImage
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.ui.share.member.MemberActivity
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.AppTheme

/*
 * The entries of the info tab (DetailInfoContent), over the page's DetailInfoViewModel.
 */

/** The item itself: its thumbnail while one loads, its name and where it is. */
@Composable
fun showFolderBoxEntry(viewModel: DetailInfoViewModel = hiltViewModel()) {
    // The delegate re-reads the latest state on every recomposition, so the image and texts follow
    // each reducer's update.
    val state by viewModel.collectAsState()
    Column(Modifier.fillMaxWidth().padding(18.dp)) {
        // Only a file with a URL gets a thumbnail; a folder shows its name and location alone.
        if (state.isFile && state.url != null) {
            SubcomposeAsyncImage(
                model = ThumbnailUtils.getThumbnailUrl(state.url),
                contentDescription = null,
                modifier = Modifier.size(96.dp),
                loading = DetailInfoScreenComposables.loadingContent,
            )
        }
        // A missing name still takes its line, as empty text; a missing location drops its line.
        Text(state.fileName.orEmpty(), style = AppTheme.typography.sectionTitle)
        state.location?.let { Text(it, style = AppTheme.typography.body1) }
    }
}

/** The item's facts, one row each, and the lock switch for a file. */
@Composable
fun showInfoStateEntry(viewModel: DetailInfoViewModel = hiltViewModel()) {
    val state by viewModel.collectAsState()
    Column(Modifier.fillMaxWidth().padding(horizontal = 18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A folder shows folderCapacity, which stays null until accessRequestGetPath fetches it,
        // so its size row appears only then; a file shows fileSize at once.
        val size = if (state.isFolder) state.folderCapacity else state.fileSize
        size?.let { InfoRow(R.string.detail_info_size, it.formatFileSize()) }
        // The dates come as drive text and are parsed before they are formatted short.
        state.createdTime?.let { InfoRow(R.string.detail_info_created, it.parseDriveDate().formatDateShort()) }
        state.modifiedTime?.let { InfoRow(R.string.detail_info_modified, it.parseDriveDate().formatDateShort()) }
        state.updateUser?.let { InfoRow(R.string.detail_info_update_user, it) }
        // The share master's row opens the drive's members (MemberActivity picks the screen from my role).
        state.shareMaster?.let {
            // LocalContext can only be read in composition, so it is taken here and captured by
            // the click lambda, which is not composable.
            val context = LocalContext.current
            InfoRow(R.string.detail_info_share_master, it, Modifier.clickable {
                // A missing role is sent as Role.MEMBER. viewModel.file is read only when the row
                // is tapped, after the file has loaded.
                context.startActivity(
                    MemberActivity.createIntent(
                        context, MemberActivity.UserType.MASTER, state.solrezaType, viewModel.file,
                        state.accessibleRange, state.myRole ?: Role.MEMBER,
                    )
                )
            })
        }
        // Only files have a lock switch and lock user.
        if (state.isFile) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.detail_info_lock), Modifier.weight(1f))
                // The switch is driven by state.isLock, so a tap moves it only once setLock's
                // reducers change that value.
                Switch(checked = state.isLock, onCheckedChange = { viewModel.setLock(it) })
            }
            state.lockUser?.let { InfoRow(R.string.detail_info_lock_user, it) }
        }
    }
}

/**
 * The label takes the free width through weight(1f), which pushes the value to the row's end. The
 * caller's modifier, such as the share master's click, applies to the whole row.
 */
@Composable
private fun InfoRow(label: Int, value: String, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth()) {
        Text(stringResource(label), Modifier.weight(1f))
        Text(value)
    }
}

/** The page's progress while a request runs. */
@Composable
fun showDetailProgress(viewModel: DetailInfoViewModel = hiltViewModel()) {
    val state by viewModel.collectAsState()
    // showProgress is nullable, and null counts as hidden.
    if (state.showProgress == true) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}

/** Shows the view model's messages as toasts. */
@Composable
fun initSideEffectEntry(viewModel: DetailInfoViewModel = hiltViewModel()) {
    // Messages are collected only while this entry is in composition.
    viewModel.collectSideEffect { message ->
        when (message) {
            is UiMessage.Toast -> ToastHelper.showResource(message.resId)
            is UiMessage.StringRes -> ToastHelper.showResource(message.resId)
            // A dismiss message shows no toast.
            UiMessage.Dismiss -> Unit
        }
    }
}
