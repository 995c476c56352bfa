/*
 * Shows the items a file task failed on, under a title that highlights the failure count, with an
 * optional sticky header for the target folder and a bottom button. The screen composable loads
 * the target folder entity once. It then hands each FileTaskFailInfo to showFailItemList, which
 * resolves a file id to a FileEntity or uses a TrashFile directly, and draws the row through
 * fileListItem or trashFileListItem. Both row builders share fileNameAndDesc, which turns the
 * error code into a one-line message. The close icon, the bottom button and the system back press
 * all finish the hosting activity. Tapping the folder header sends a DriveAction to the view
 * model, and its StartFolderActivity side effect opens SubFolderActivity.
 */
package drive.action

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.transfer.TransferErrorCode
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.ui.file.task.FileTaskType
import com.rennedex.works.drive.ui.search.SubFolderActivity
import com.rennedex.works.drive.ui.transfer.TransferErrorMessages
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType

import common.BottomButton
import common.translation

import org.orbitmvi.orbit.compose.collectSideEffect

import theme.AppTheme
import theme.swatch5
import theme.swatch8

import thumbnail.ItemThumbnail
import thumbnail.TrashItemThumbnail

import toolbar.CommonToolbarNavigation

import util.EllipsisText
import app.common.ErrorMessageResolver
import app.common.FileIconResolver
import app.common.ActivityUtils.getActivity

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun fileTaskFailScreen(
    type: FileTaskType,
    failList: Array<FileTaskFailInfo<*>>,
    targetFolderId: String? = null,
    driveType: DriveType? = null,
    viewModel: FileTaskViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Holds the target folder once it is loaded. It starts null, so the header appears only after
    // the lookup completes, and never if targetFolderId is null or the lookup returns null.
    var entity by remember { mutableStateOf<FileEntity?>(null) }
    targetFolderId?.let {
        // Keyed on Unit, the lookup runs once when this composable enters composition; a different
        // targetFolderId passed later does not trigger a new load.
        LaunchedEffect(key1 = Unit) {
            entity = viewModel.getFile(it)
        }
    }

    // Only StartFolderActivity side effects are handled here and any other side effect is ignored;
    // the intent is started from the composition's context.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is TaskResult.StartFolderActivity -> {
                val intent = SubFolderActivity.createIntent(
                    context,
                    sideEffect.fileTreeInfo,
                    sideEffect.fileName
                )
                context.startActivity(intent)
            }
            else -> {}
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    // The title resource holds a "0" placeholder that is replaced by the highlighted count
                    val title = stringResource(type.screenTitleId, 0)
                    val toolbarTitle = title.substring(0, title.indexOf("0"))
                    val toolbarSubTitle = title.substring(
                        toolbarTitle.length + 1,
                        title.length
                    )
                    Text(
                        buildAnnotatedString {
                            // The formatted title must contain a "0", and its first occurrence is
                            // where the count is spliced in. For a formatted title "Failed 0
                            // items" and three failures, toolbarTitle is "Failed " and the
                            // subtitle skips the one character after that prefix to give " items".
                            // The text then reads "Failed 3 items" with the 3 in swatch5.
                            append(toolbarTitle)
                            withStyle(style = SpanStyle(color = swatch5)) {
                                append(failList.size.toString())
                            }
                            append(toolbarSubTitle)
                        },
                        style = AppTheme.typography.title
                    )
                },
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = {
                            getActivity(context)?.finish()
                        },
                        type = ToolbarMenuType.CLOSE
                    )
                }
            )
        },
        bottomBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
            ) {
                // Like the close icon and the back press, the bottom button only finishes the
                // activity and does not call the view model.
                BottomButton(
                    onClick = {
                        getActivity(context)?.finish()
                    },
                    // string resource id of the button label
                    textResId = 2132017335
                )
            }
        },
    ) {
        Box(modifier = Modifier.padding(it)) {
            // contentPadding leaves 82dp of empty space after the last row.
            LazyColumn(contentPadding = PaddingValues(bottom = 82.dp)) {
                // The sticky header is emitted only while entity is non-null, and it stays pinned
                // at the top while the failure rows scroll.
                entity?.let { file ->
                    stickyHeader {
                        // An explicit driveType argument wins over the entity's own drive type.
                        // The click handler reads entity again at click time, so it uses the
                        // folder that is loaded then.
                        targetFolderInfo(file, driveType ?: file.driveType, {
                            entity?.let { target ->
                                viewModel.onAction(DriveAction.StartFolderActivity(target))
                            }
                        })
                    }
                }

                // One lazy item is created per fail entry, in array order. An entry whose file
                // lookup returns null, or whose failItem is neither a String nor a TrashFile,
                // takes a slot but draws nothing.
                items(failList.size) {
                    failList[it].showFailItemList(type, driveType)
                }
            }
        }
    }
    addBackHandler()
}

@Composable
private fun addBackHandler() {
    val context = LocalContext.current
    // BackHandler intercepts the system back press and finishes the activity directly instead of
    // the default back navigation.
    BackHandler {
        getActivity(context)?.finish()
    }
}

@Composable
private fun FileTaskFailInfo<*>.showFailItemList(
    type: FileTaskType,
    driveType: DriveType?,
    viewModel: FileTaskViewModel = hiltViewModel(),
) {
    // The fail item is either a file id (String) or a TrashFile. The when has no else branch, so
    // any other type renders no row.
    when (failItem) {
        is String -> {
            // HIDE and SHOW resolve the id through the solreza-drive lookup. A null result draws
            // no row for that failure.
            val file = when (type) {
                // The lookup runs directly in composition, so it repeats whenever this item
                // recomposes.
                FileTaskType.HIDE,
                FileTaskType.SHOW -> viewModel.getFileWithSolrezaDriveId(failItem as String)
                else -> viewModel.getFile(failItem as String)
            }
            file?.let {
                fileListItem(
                    type = type,
                    fileItem = it,
                    errorCode = errorCode,
                    description = errorDescription,
                    driveType = driveType,
                )
            }
        }
        is TrashFile -> trashFileListItem(type, failItem as TrashFile, errorCode, errorDescription, driveType)
    }
}

@Composable
fun fileListItem(
    type: FileTaskType,
    fileItem: FileEntity,
    errorCode: String,
    description: String?,
    driveType: DriveType? = null,
) {
    // The row holds a 50dp thumbnail, a 16dp gap, and then the name and message in the remaining
    // width, and it is at least 66dp tall.
    Row(
        modifier = Modifier
            .padding(horizontal = 18.dp, vertical = 8.dp)
            .sizeIn(minHeight = 66.dp)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        fileItem.ItemThumbnail(modifier = Modifier.size(50.dp))
        Spacer(modifier = Modifier.width(16.dp))
        fileNameAndDesc(
            fileItem.fileName,
            fileItem.fileType,
            type,
            errorCode,
            description,
            driveType
        )
    }
}

@Composable
fun trashFileListItem(
    type: FileTaskType,
    item: TrashFile,
    errorCode: String,
    description: String?,
    driveType: DriveType? = null
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 18.dp, vertical = 8.dp)
            .sizeIn(minHeight = 66.dp)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Trash items carry no FileEntity, so the thumbnail is drawn from solrezaDriveId with a
        // null second argument.
        TrashItemThumbnail(item.solrezaDriveId, null, Modifier.size(50.dp))
        Spacer(modifier = Modifier.width(16.dp))
        // FileType.valueOf needs item.fileType to match a FileType constant name exactly; any
        // other string throws IllegalArgumentException during composition.
        fileNameAndDesc(
            item.fileName,
            FileType.valueOf(item.fileType),
            type,
            errorCode,
            description,
            driveType
        )
    }
}

@Composable
private fun RowScope.fileNameAndDesc(
    fileName: String?,
    fileType: FileType,
    action: FileTaskType,
    errorCode: String,
    description: String?,
    driveType: DriveType?
) {
    // weight(1f) gives the column all the width left after the thumbnail and spacer.
    Column(modifier = Modifier.weight(1f)) {
        EllipsisText(fileName ?: "", style = AppTheme.typography.body)
        Spacer(modifier = Modifier.height(2.dp))
        val desc = when (action) {
            // Temporary downloads use the transfer error text. errorCode must be a
            // TransferErrorCode name, or valueOf throws. The description is written onto that enum
            // constant, which is a single shared instance, before the message is built with the
            // file name.
            FileTaskType.TEMP_DOWNLOAD -> TransferErrorMessages.errorMessage(
                LocalContext.current,
                TransferErrorCode.valueOf(errorCode).also {
                    it.description = description
                },
                fileName,
                transferType = TransferType.DOWNLOAD
            )
            else -> {
                // Other actions look up a string resource from the action, the code, whether the
                // item is a folder, and the drive type.
                val resId = ErrorMessageResolver.getErrorMessageRes(
                    action,
                    errorCode,
                    fileType == FileType.FOLDER,
                    driveType
                )
                // A resId of 0 means no resource was found, so the raw code is shown: a code "E42"
                // with no mapping yields desc "E42". Otherwise the resource is translated.
                if (resId == 0) errorCode else resId.translation()
            }
        }
        // The message is the generic unknown-error string, then a space, then desc, drawn in
        // swatch5 on a single line with overflow ellipsized.
        val msg = "${stringResource(id = R.string.file_task_unknown_error)} $desc"
        Text(
            msg,
            color = swatch5,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.itemDescription
        )
    }
}

@Composable
private fun targetFolderInfo(entity: FileEntity, sharedDriveType: DriveType?, callback: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { callback() }
            .background(MaterialTheme.colorScheme.background)
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        var folderName = entity.fileName
        // When the entity has no name, a label is chosen by drive type. SOLREZA_DRIVE, SHARE_DRIVE
        // and SHARED_FOLDER each get their own string, and null or any other type falls back to
        // the my-drive label.
        if (folderName.isEmpty()) {
            val resId = when (sharedDriveType) {
                DriveType.SOLREZA_DRIVE -> R.string.file_solrezaDrive
                DriveType.SHARE_DRIVE -> R.string.file_share_drive_root_folder
                DriveType.SHARED_FOLDER -> R.string.file_sub_folder_my_shared
                else -> R.string.file_my_drive
            }
            folderName = resId.translation()
        }
        // The folder icon depends on both the drive type and the entity's shared flag.
        val resId = FileIconResolver.getFolderIconRes(sharedDriveType, entity.shared)
        Image(
            painter = painterResource(id = resId),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
        // A Spacer with only start padding acts as a 15dp horizontal gap between the icon and the
        // name.
        Spacer(modifier = Modifier.padding(start = 15.dp))
        EllipsisText(
            folderName,
            Modifier.weight(1f),
            style = AppTheme.typography.listItem
        )
        Image(
            painter = painterResource(id = R.drawable.ic_all_arrow),
            contentDescription = ""
        )
    }
    // The divider is emitted inside the same sticky header lambda, so it stays pinned together
    // with the header row.
    Divider(
        modifier = Modifier.padding(start = 18.dp, end = 18.dp, bottom = 10.dp),
        color = swatch8
    )
}
