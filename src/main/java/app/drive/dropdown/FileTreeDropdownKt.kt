/*
 * Shows a dropdown of the ancestor folders of one file and lets the user pick one. On first
 * composition it asks the view model to load the chain, then redraws from the collected state. An
 * empty tree shows a spinner, and each entry becomes a one-line menu item with a folder icon. A
 * NoFolderInfo side effect shows an error toast, and a click hands the chosen entry to
 * onMoveToAncestor.
 */
package app.drive.dropdown

import dialog.CommonDialogScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.common.FileIconResolver
import app.drive.list.FileTreeListData
import com.rennedex.works.drive.data.model.FileType
import app.ui.common.ToastHelper
import app.ui.dropdown.CustomDropdownMenuItemContent
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.list.FolderType
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.AppTheme

@Composable
fun CommonDialogScope.FileTreeDropdown(
    fileId: String,
    onMoveToAncestor: (FileTreeListData) -> Unit,
    viewModel: FileTreeDropdownViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so loading runs once per entry into composition, not on recomposition; a
    // later change of fileId does not reload the list.
    LaunchedEffect(Unit) { viewModel.init(fileId) }

    val state by viewModel.collectAsState()


    // NoFolderInfo is the only side effect, so this when covers every case.
    viewModel.collectSideEffect {
        when (it) {
            FolderInfo.NoFolderInfo -> {
                ToastHelper.showResource(R.string.error_load_list_failed)
            }
        }
    }

    // An empty tree means both "still loading" and "load failed", because both paths leave the
    // tree empty; after a failure the toast appears and the spinner keeps showing.
    if (state.tree.isEmpty()) {
        CircularProgressIndicator()
    } else {
        // Root entries carry a null fileName, so their title falls back to the string resource for
        // the FolderType found by the entry id.
        state.tree.forEach { item ->

            val title = item.fileName?.takeIf { it.isNotEmpty() }
                ?: stringResource(FolderType.fromId(item.id).title ?: 2132018552)

            // The icon is always resolved as a FOLDER, from the entry id, its name or an empty
            // string, and its driveType.
            CustomDropdownMenuItemContent(
                text = {
                    Text(
                        title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.menuItem
                    )
                },
                onClick = { onMoveToAncestor(item) },
                contentPadding = PaddingValues(horizontal = 18.dp),
                leadingIcon = {
                    Image(
                        painter = painterResource(FileIconResolver.getItemIconRes(item.id, item.fileName.orEmpty(), FileType.FOLDER, null, item.driveType, false, null)),
                        contentDescription = item.fileName,
                        modifier = Modifier.size(24.dp)
                    )
                }
            )
        }
    }
}
