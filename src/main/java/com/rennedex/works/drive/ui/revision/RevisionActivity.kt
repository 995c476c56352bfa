/*
 * Shows the stored revisions of one file and lets the user restore a revision, delete it or save
 * it to another folder. onCreate builds a Scaffold whose body stacks the list content with
 * overlays: a bottom sheet, restore and delete dialogs and a progress indicator. Each overlay
 * reads the same RevisionViewModel through Orbit's collectAsState and appears only while its own
 * state field is set. Tapping a row's more icon calls selectItem; the bottom sheet's menu can
 * start a folder picker whose result calls saveItem. Side effects from the view model are handed
 * to InitSideEffectCollector, which refreshes the paged list or shows a snackbar.
 */
package com.rennedex.works.drive.ui.revision

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.paging.compose.collectAsLazyPagingItems
import app.bottomsheet.CommonBottomSheet
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.ResourceRevision
import app.drive.list.FileTreeInfo
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import ui.dialog.CommonAlertDialog
import app.util.formatDateTimeMedium
import app.util.parseDriveDate
import util.formatFileSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import toolbar.CommonToolbarNavigation
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.common.FileIconResolver
import app.compose.commonCircularProgress
import app.inject.LogHolder
import theme.ColorSystemLine
import theme.DriveTheme
import theme.Gray700
import theme.Headline04Bold

/**
 * Screen for one file's revisions; the file arrives as an Intent extra built by createIntent, and
 * every composable here gets its RevisionViewModel from hiltViewModel(), which inside this
 * activity resolves to one instance shared by all of them.
 */
class RevisionActivity : BaseRevisionActivity() {

    companion object {
        /**
         * Extra key under which createIntent stores the FileEntity.
         */
        const val EXTRA_FILE_ENTITY = "extra_file_entity"

        fun createIntent(context: Context, fileEntity: FileEntity): Intent {
            val intent = Intent(context, RevisionActivity::class.java)
            // This compiles only because FileEntity matches one of Intent's Parcelable or
            // Serializable putExtra overloads, so the entity travels as a copy in the Intent.
            intent.putExtra(EXTRA_FILE_ENTITY, fileEntity)
            return intent
        }
    }

    /**
     * Shows a short snackbar without blocking the caller. SnackbarHostState.showSnackbar suspends
     * until the snackbar times out or is dismissed, and its result is ignored. As a result, action
     * runs after the snackbar closes whether or not the user tapped the action label.
     */
    fun showSnackbar(
        scope: CoroutineScope,
        snackbarHostState: SnackbarHostState,
        message: String,
        actionLabel: String,
        action: () -> Unit = {},
    ) {
        scope.launch {
            snackbarHostState.showSnackbar(
                message = message,
                actionLabel = actionLabel,
                duration = SnackbarDuration.Short,
            )
            action()
        }
    }

    /**
     * Fixed page layout: the file header row, a divider, then the scrolling revision list below
     * it.
     */
    @Composable
    private fun Content() {
        Column {
            FolderIconAndName()
            // 9.5dp of padding above and below a 1dp line leaves a 20dp band between the header
            // and the list.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 9.5.dp),
                thickness = 1.dp,
                color = ColorSystemLine,
            )

            RevisionList()
        }
    }

    /**
     * Shown only while state.selectedRevision is non-null. Cancel and outside dismissal both clear
     * it by passing null to deleteItemProcess.
     */
    @Composable
    internal fun DeleteDialog(viewModel: RevisionViewModel = hiltViewModel()) {
        val state by viewModel.collectAsState()
        val versionInfo = state.selectedRevision
        versionInfo?.let {
            CommonAlertDialog(
                title = stringResource(R.string.revision_delete_title),
                onDismissRequest = {
                    viewModel.deleteItemProcess(null)
                },
                buttons = {
                    Row {
                        TextButton(onClick = { viewModel.deleteItemProcess(null) }) {
                            Text(
                                fontWeight = FontWeight.Bold,
                                text = stringResource(R.string.cancel),
                            )
                        }
                        // The pending revision is cleared first, then deleteItem receives the
                        // value captured by let. The delete therefore still gets the revision even
                        // though the state field has just been reset.
                        TextButton(onClick = {
                            viewModel.deleteItemProcess(null)
                            viewModel.deleteItem(it)
                        }) {
                            Text(stringResource(R.string.confirm))
                        }
                    }
                },
            )
        }
    }

    /**
     * Footer under the list that states how long revisions are kept, placed inside a 73dp white
     * block with 18dp side and 8dp vertical padding.
     */
    @Composable
    internal fun Description(viewModel: RevisionViewModel = hiltViewModel()) {
        Column(
            modifier = Modifier
                .height(73.dp)
                .background(
                    color = Color(0xFFFFFFFF),
                )
                .padding(
                    start = 18.dp,
                    top = 8.dp,
                    end = 18.dp,
                    bottom = 8.dp,
                ),
        ) {
            val state by viewModel.collectAsState()
            // A null keep period counts as 0 and selects the zero-specific text. Any other value,
            // for example 5, is passed as the format argument of revision_delete_description.
            val description = when (val revisionCount = state.revisionKeepPeriod ?: 0) {
                0 -> {
                    stringResource(id = R.string.revision_delete_description_zero)
                }

                else -> {
                    stringResource(
                        id = R.string.revision_delete_description,
                        revisionCount,
                    )
                }
            }

            // Both footer lines share one style derived from Headline04Bold: 12sp, regular weight,
            // 16sp line height.
            val descriptionStyle = Headline04Bold.copy(
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                lineHeight = 16.sp,
            )

            // The period text chosen above is nested as the argument of the max-limit string, so
            // the two resources combine into a single sentence.
            Text(
                text = stringResource(R.string.revision_delete_description_max_limit, description),
                color = Gray700,
                style = descriptionStyle,
            )
            Text(
                text = stringResource(R.string.setting),
                modifier = Modifier
                    .padding(top = 8.dp),
                color = Gray700,
                style = descriptionStyle,
            )
        }
    }

    /**
     * Header row for the current version, built from the FileEntity rather than from the paged
     * data. Unlike RevisionItem it has no more icon, so this screen offers no actions on the
     * current version.
     */
    @Composable
    internal fun FirstItem(entity: FileEntity) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
            ) {
                Text(
                    text = entity.fileName,
                    style = DriveTheme.typography.Body07Bold,
                )

                val sizeText = entity.fileSize.formatFileSize()
                val owner = entity.updateUser

                // A null updateUser becomes a single space, so the line keeps both separators:
                // size • owner • current-version label.
                Text(
                    text = "$sizeText • ${owner ?: " "} • ${
                        stringResource(
                            R.string.current_version,
                        )
                    }",
                    modifier = Modifier
                        .padding(top = 4.dp),
                    style = DriveTheme.typography.Body09,
                )
            }
        }
    }

    /**
     * Renders nothing while viewModel.fileEntity is null; otherwise it shows a 36dp file-type icon
     * with the file name 12dp to its right.
     */
    @Composable
    private fun FolderIconAndName(viewModel: RevisionViewModel = hiltViewModel()) {
        val revisionFileDetailInfo = viewModel.fileEntity
        revisionFileDetailInfo?.let { entity ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(horizontal = 18.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The entity is kept through rememberSaveable, so after recreation the icon uses
                // the restored copy while the name text reads the current entity.
                val itemImage = rememberSaveable {
                    entity
                }
                // The icon is resolved from name, type, drive type and the shared flag, with a
                // null shared value treated as not shared.
                val painter = painterResource(
                    id = FileIconResolver.getFileIconRes(itemImage.fileName, itemImage.fileType, itemImage.driveType, itemImage.shared == true),
                )

                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .width(36.dp)
                        .height(36.dp),
                )

                Text(
                    text = entity.fileName,
                    modifier = Modifier
                        .padding(start = 12.dp),
                    style = DriveTheme.typography.Body07,
                )
            }
        }
    }

    /**
     * One 66dp row per stored revision: text on the left takes the remaining width, and a more
     * icon sits on the right after a 10dp gap.
     */
    @Composable
    internal fun RevisionItem(
        revisionInfo: ResourceRevision,
        viewModel: RevisionViewModel = hiltViewModel(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
            ) {
                Text(
                    text = revisionInfo.fileName ?: "",
                    style = DriveTheme.typography.Body07Bold,
                )
                // Null size gives an empty first segment and a null user gives a space;
                // createdTime is parsed as a drive date and then formatted with a medium date-time
                // style.
                Text(
                    text = "${revisionInfo.fileSize?.formatFileSize() ?: ""} • ${
                        revisionInfo.updateUser ?: " "
                    } • ${revisionInfo.createdTime.parseDriveDate().formatDateTimeMedium()}",
                    modifier = Modifier
                        .padding(top = 4.dp),
                    style = DriveTheme.typography.Body09,
                )
            }
            Spacer(modifier = Modifier.padding(start = 10.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_file_more),
                contentDescription = "",
                modifier = Modifier
                    .clickable {
                        // The analytics event is logged before the revision is handed to
                        // selectItem, which is the entry point for the bottom-sheet actions on
                        // that revision.
                        LogHolder.logEvent("Feature_info", "normal", "more")
                        viewModel.selectItem(revisionInfo)
                    },
            )
        }
    }

    /**
     * A single LazyColumn holds the current-version header, then the paged revisions, then the
     * Description footer. The footer therefore follows the last loaded page and moves down as more
     * pages arrive.
     */
    @Composable
    internal fun RevisionList(
        viewModel: RevisionViewModel = hiltViewModel(),
    ) {
        // Reading revisionItems[index] inside items() is what lets Paging load further pages as
        // the user scrolls. A null entry at an index is a placeholder, and the let leaves that
        // slot empty.
        val revisionItems = viewModel.revisionPagerItems.collectAsLazyPagingItems()
        LazyColumn(
            modifier = Modifier.background(Color.White),
            userScrollEnabled = true,
        ) {
            item {
                // The header item is always present in the list, but it draws nothing when
                // fileEntity is null.
                viewModel.fileEntity?.let { FirstItem(it) }
            }
            items(
                count = revisionItems.itemCount,
            ) { index ->
                revisionItems[index]?.let { RevisionItem(it) }
            }
            item {
                Description()
            }
        }
    }

    /**
     * Top bar with only a close button and an empty title.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    internal fun RevisionTopBar() {
        TopAppBar(
            title = {},
            navigationIcon = {
                CommonToolbarNavigation(
                    {
                        LogHolder.logEvent("Feature_version", "normal", "close")
                        // Closing reports RESULT_CANCELED to the caller before finishing, after
                        // logging the close event.
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    },
                    ToolbarMenuType.CLOSE,
                )
            },
        )
    }

    /**
     * Owns the folder-picker launcher and shows the action sheet while state.showBottomSheet is
     * true. Both dismissal and the back button in the header set that flag back to false.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ShowBottomSheet(viewModel: RevisionViewModel = hiltViewModel()) {
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // Only a RESULT_OK result is handled. The picked folder is read from the
            // "result_file_info" extra, so that key must match what the picker puts in its result.
            if (it.resultCode == Activity.RESULT_OK) {
                val returnData =
                    it.data?.getSerializableExtra("result_file_info") as FileTreeInfo
                // The revision to save comes from viewModel.selectedItem, not from the state. If
                // it is null, the picker result is dropped and nothing is saved.
                val revisionInfo = viewModel.selectedItem

                revisionInfo?.let { currentRevisionInfo ->
                    val driveName = returnData.fileId
                    // The folder's fileId goes to saveItem as driveName. The resourceLocation
                    // string goes as driveId, and a fixed fallback string is used when the
                    // location is null.
                    val driveId = returnData.resourceLocation?.toString() ?: "14101"
                    viewModel.saveItem(
                        currentRevisionInfo,
                        driveName,
                        driveId,
                    )
                }
            }
        }

        val context = LocalContext.current
        val state by viewModel.collectAsState()
        if (state.showBottomSheet) {
            CommonBottomSheet(
                onDismissRequest = {
                    viewModel.showBottomSheet(false)
                },
                header = {
                    CommonToolbarNavigation(
                        { viewModel.showBottomSheet(false) },
                        ToolbarMenuType.BACK,
                    )
                },
                content = {
                    Column {
                        // The menu's save item starts the folder picker through launcher, so the
                        // chosen folder arrives in the result callback above.
                        BottomSheetFileInfoContent(viewModel).Content()
                        BottomSheetMenuContent(viewModel, context, this@RevisionActivity, launcher).Content()
                    }
                },
            )
        }
    }

    /**
     * Subscribes to the view model's side effects for as long as it stays in the composition. It
     * keeps its own LazyPagingItems handle so the collector has a list it can refresh.
     */
    @Composable
    internal fun InitSideEffect(
        snackbarHostState: SnackbarHostState,
        scope: CoroutineScope,
    ) {
        val viewModel: RevisionViewModel = hiltViewModel()
        val revisionItems = viewModel.revisionPagerItems.collectAsLazyPagingItems()
        // Refresh reloads the paged list; ShowSnackBar shows the view model's message.
        viewModel.collectSideEffect { event: RevisionState ->
            InitSideEffectCollector(revisionItems, this@RevisionActivity, scope, snackbarHostState).collect(event)
        }
    }

    /**
     * Mirrors DeleteDialog but is driven by state.restoreRevision. The title is formatted with the
     * revision's name, or an empty string when it is null, and its parsed creation time.
     */
    @Composable
    internal fun RestoreDialog(viewModel: RevisionViewModel = hiltViewModel()) {
        val state by viewModel.collectAsState()
        val versionInfo = state.restoreRevision
        versionInfo?.let {
            CommonAlertDialog(
                title = stringResource(
                    id = R.string.revision_restore_title,
                    it.fileName ?: "",
                    it.createdTime.parseDriveDate().formatDateTimeMedium(),
                ),
                onDismissRequest = {
                    viewModel.restoreItemProcess(null)
                },
                buttons = {
                    Row {
                        TextButton(onClick = { viewModel.restoreItemProcess(null) }) {
                            Text(
                                fontWeight = FontWeight.Bold,
                                text = stringResource(R.string.cancel),
                            )
                        }
                        // Clears the pending restore first, then calls restoreItem with the
                        // revision captured by let, the same order DeleteDialog uses.
                        TextButton(onClick = {
                            viewModel.restoreItemProcess(null)
                            viewModel.restoreItem(it)
                        }) {
                            Text(stringResource(R.string.confirm))
                        }
                    }
                },
            )
        }
    }

    /**
     * Draws the shared progress indicator only while state.showProgress is true.
     */
    @Composable
    fun RestoreShowProgress(viewModel: RevisionViewModel = hiltViewModel()) {
        val state by viewModel.collectAsState()
        if (state.showProgress) {
            commonCircularProgress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme {
            // Both the host state and the scope are remembered across recompositions. The scope is
            // later handed to InitSideEffect so snackbars launch from it.
            val snackbarHostState = remember { SnackbarHostState() }
            val coroutineScope = rememberCoroutineScope()

            Scaffold(
                topBar = {
                    RevisionTopBar()
                },
                snackbarHost = {
                    SnackbarHost(snackbarHostState)
                },
            ) { paddingValues ->
                Box(modifier = Modifier.padding(paddingValues)) {
                    // Box draws later children above earlier ones. The list content is drawn first
                    // and the progress indicator last, so progress sits above the other in-Box
                    // content.
                    Content()
                    InitSideEffect(snackbarHostState, coroutineScope)
                    ShowBottomSheet()
                    RestoreDialog()
                    DeleteDialog()
                    RestoreShowProgress()
                }
            }
        }
    }
}
