/*
 * Renders a screen for reviewing pending upload items, removing them, picking a destination folder
 * and starting the upload. SchemeUploadScreen stacks a scrolling UploadList above the fixed
 * SelectUploadBox panel. UploadList, SelectUploadBox and UploadItem each call hiltViewModel(), so
 * under the same ViewModelStoreOwner they share one SchemeUploadListViewModel. Items come from its
 * Orbit state field schemeUploadItems, and removeItem changes that state, which recomposes both
 * the list and the button count. The destination folder lives only as local Compose state in
 * SelectUploadBox: a FilePickerActivity result replaces it, and its fileId is passed to
 * uploadToFolder.
 */
package ui.scheme.upload

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.rennedex.works.drive.R
import com.rennedex.works.drive.R as DrawR
import com.rennedex.works.drive.data.model.DriveType
import app.drive.list.FileTreeInfo
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import androidx.compose.material3.SnackbarHost as DriveSnackbarHost
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.file.picker.PickerType
import androidx.compose.material3.Text as DriveText
import app.common.FileIconResolver
import util.formatFileSize
import util.noRippleClickable
import org.orbitmvi.orbit.compose.collectAsState
import theme.BaseTextStyle
import theme.DividerColor
import theme.DriveTheme
import theme.PrimaryColor
import theme.SecondaryTextColor
import toolbar.CommonToolbarNavigation as FileNavigationIcon
import util.getActivity

@Composable
fun SchemeUploadScreen() {
    // Remembered so the same host state survives recomposition of the scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        topBar = { SchemeTopBar() },
        snackbarHost = { DriveSnackbarHost(snackbarHostState) },
        content = { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                // Weight 1f gives the list all height left over by the fixed 112dp panel below, so
                // a long list scrolls while the panel stays pinned at the bottom.
                UploadList(modifier = Modifier.weight(1f))
                SelectUploadBox()
            }
        },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SchemeTopBar() {
    // getActivity can yield null; the safe call below then makes the back icon do nothing instead
    // of crashing.
    val activity = LocalContext.current.getActivity()
    TopAppBar(
        title = { Text("") },
        navigationIcon = {
            FileNavigationIcon(
                { activity?.finish() },
                ToolbarMenuType.BACK,
            )
        },
        actions = {},
    )
}

@Composable
internal fun UploadList(
    viewModel: SchemeUploadListViewModel = hiltViewModel(),
    modifier: Modifier,
) {
    // Reading the collected state here subscribes this composable, so any change to
    // schemeUploadItems recomposes the list.
    val list = viewModel.collectAsState().value.schemeUploadItems
    LazyColumn(modifier = modifier.padding(top = 10.dp)) {
        // Items are addressed by index with no key, so removing an entry shifts every later
        // position down by one.
        items(list.size) { position ->
            UploadItem(item = list[position])
        }
    }
}

@Composable
internal fun SelectUploadBox(
    viewModel: SchemeUploadListViewModel = hiltViewModel(),
) {
    var displayName by remember { mutableStateOf("") }
    // Default destination before any pick is "root" under "super_root" in MY_DRIVE; plain remember
    // keeps it across recompositions but not across a configuration change.
    var selectedTarget by remember {
        mutableStateOf(
            FileTreeInfo(
                "root",
                "super_root",
                viewModel.requestCode,
                DriveType.MY_DRIVE,
            ),
        )
    }

    fun onFilePicked(result: ActivityResult) {
        // Only RESULT_OK updates the target, so cancelling the picker keeps the previous folder
        // and name.
        if (result.resultCode == Activity.RESULT_OK) {
            val fileInfo = result.data?.getSerializableExtra("result_file_info") as FileTreeInfo
            selectedTarget = fileInfo
            // A missing name extra yields an empty string, which makes the label fall back to the
            // placeholder text.
            displayName = result.data?.getStringExtra("extra_file_name") ?: ""
        }
    }
    // The launcher must be created during composition; it routes the picker's result into
    // onFilePicked.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onFilePicked)

    fun onUploadClick() {
        val selectUris = viewModel.uris
        // With no selected uris (null or empty) the tap is ignored and no upload starts.
        if (selectUris.isNullOrEmpty()) return
        viewModel.uploadToFolder(selectedTarget.fileId)
    }

    // Looked up on every recomposition from the current target; a null entity falls back to the
    // default folder icon.
    val entity = viewModel.getFileEntity(selectedTarget.fileId, selectedTarget.resourceLocation)
    val typeIconRes =
        entity?.let {
            FileIconResolver.getFolderIconRes(it.driveType, it.shared)
        } ?: R.drawable.icon_folder_1

    HorizontalDivider(thickness = 1.dp, color = DividerColor)
    // Fixed 112dp height holds the 54dp row plus the 46dp button, leaving 12dp of slack.
    Column(modifier = Modifier.height(112.dp).padding(horizontal = 18.dp)) {
        val context = LocalContext.current

        fun launchFilePicker() {
            val intent = FilePickerActivity.createIntent(context, PickerType.UPLOAD)
            launcher.launch(intent)
        }

        Row(
            modifier = Modifier.height(54.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(typeIconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            // Shows the picked folder name, or the select-drive string while displayName is empty.
            DriveText(
                text = displayName.ifEmpty { stringResource(DrawR.string.drive_select_drive) },
                modifier = Modifier.padding(start = 8.dp).weight(1f),
                style = DriveTheme.typography.body2,
            )
            Text(
                text = stringResource(id = DrawR.string.drive_save_location),
                modifier = Modifier.clickable { launchFilePicker() },
                color = PrimaryColor,
                style = DriveTheme.typography.caption,
            )
        }
        // Upload button: only uploads when the view model holds selected uris
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(PrimaryColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 18.dp)
                .noRippleClickable { onUploadClick() },
            contentAlignment = Alignment.Center,
        ) {
            // Collects the state itself so the count argument, e.g. 3 items, updates as soon as an
            // item is removed.
            Text(
                text = stringResource(
                    id = DrawR.string.drive_upload_name,
                    viewModel.collectAsState().value.schemeUploadItems.size,
                ),
                color = Color.White,
                style = DriveTheme.typography.body1,
            )
        }
    }
}

@Composable
private fun UploadItem(
    item: SchemeUploadItem,
    viewModel: SchemeUploadListViewModel = hiltViewModel(),
) {
    // Removal goes through the view model, whose new state drops this row from UploadList.
    fun onItemClick() {
        viewModel.removeItem(item)
    }
    Row(
        modifier = Modifier.height(66.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Video items get a thumbnail built with the current context; other items hand their uri
        // straight to Coil.
        val thumbnailData =
            if (item.isVideoFile()) {
                item.createThumbnail(LocalContext.current)
            } else {
                item.uri
            }
        // If Coil fails to load the model, the error painter shows an icon resolved from the file
        // name with FileType.ETC and a null third argument.
        AsyncImage(
            model = thumbnailData,
            contentDescription = "",
            modifier = Modifier.size(50.dp).padding(start = 18.dp),
            error = painterResource(FileIconResolver.getFileIconRes(item.fileName, FileType.ETC, null)),
        )
        Column(modifier = Modifier.padding(start = 15.dp).weight(1f)) {
            DriveText(text = item.fileName, style = DriveTheme.typography.body1)
            DriveText(
                text = item.fileSize.formatFileSize(),
                color = SecondaryTextColor,
                style = BaseTextStyle.copy(
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 17.sp,
                ),
            )
        }
        // Clickable is applied before padding, so the tap area includes the surrounding padding,
        // not just the icon.
        Image(
            painter = painterResource(R.drawable.icon_delete),
            contentDescription = "",
            modifier = Modifier
                .noRippleClickable { onItemClick() }
                .padding(start = 10.dp, end = 22.5.dp),
        )
    }
}
