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
import bottomsheet.DriveBottomSheet
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.ResourceRevision
import com.rennedex.works.drive.data.model.list.FileTreeInfo
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import dialog.DriveAlertDialog
import format.formatDate
import format.formatImageIconSize
import format.toDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import menu.ToolbarMenuButton
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import progress.LoadingProgress
import telemetry.TelemetryHelper
import text.DriveText
import theme.ColorSystemLine
import theme.DriveTheme
import theme.Gray700
import theme.Headline04Bold

class RevisionActivity : BaseRevisionActivity() {

    companion object {
        const val EXTRA_FILE_ENTITY = "extra_file_entity"

        /**
         * The file entity travels as an intent extra under EXTRA_FILE_ENTITY, so FileEntity must
         * be Parcelable or Serializable.
         */
        fun createIntent(context: Context, fileEntity: FileEntity): Intent {
            val intent = Intent(context, RevisionActivity::class.java)
            intent.putExtra(EXTRA_FILE_ENTITY, fileEntity)
            return intent
        }
    }

    /**
     * Shows a short snackbar on the given scope and runs action once it closes. showSnackbar
     * suspends until the snackbar times out, is swiped away or its button is tapped, so action
     * runs in every one of those cases, not only on a tap.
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
            // Skipped if scope is cancelled first. The scope from onCreate is tied to the
            // composition, so leaving the screen while the snackbar is up means action never runs.
            action()
        }
    }

    @Composable
    private fun Content() {
        Column {
            FolderIconAndName()
            // The vertical padding of 9.5 dp on each side plus the 1 dp line gives a 20 dp
            // separator band.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 9.5.dp),
                thickness = 1.dp,
                color = ColorSystemLine,
            )

            RevisionList()
        }
    }

    @Composable
    private fun DeleteDialog(viewModel: RevisionViewModel = hiltViewModel()) {
        val state by viewModel.collectAsState()
        val versionInfo = state.revisionToDelete
        versionInfo?.let {
            DriveAlertDialog(
                title = stringResource(R.string.revision_delete_title),
                onDismissRequest = {
                    viewModel.setDeleteRevision(null)
                },
                content = {
                    Row {
                        TextButton(onClick = { viewModel.setDeleteRevision(null) }) {
                            Text(
                                fontWeight = FontWeight.Bold,
                                text = stringResource(R.string.cancel),
                            )
                        }
                        // The pending revision is cleared first so the dialog closes at once. it
                        // is the captured ResourceRevision, so deleteRevision still receives it
                        // after the state is reset.
                        TextButton(onClick = {
                            viewModel.setDeleteRevision(null)
                            viewModel.deleteRevision(it)
                        }) {
                            Text(stringResource(R.string.confirm))
                        }
                    }
                },
            )
        }
    }

    @Composable
    private fun Description(viewModel: RevisionViewModel = hiltViewModel()) {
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
            // A null count is treated as zero and picks the zero-count text. For any other count,
            // such as 3, the count is put into the plural text. Either text is then wrapped by the
            // max-limit string.
            val description = when (val revisionCount = state.revisionListCount ?: 0) {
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

            val descriptionStyle = Headline04Bold.copy(
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                lineHeight = 16.sp,
            )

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

    @Composable
    private fun FirstItem(entity: FileEntity) {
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
                DriveText(
                    text = entity.name,
                    style = DriveTheme.typography.Body07Bold,
                )

                val sizeText = entity.size.formatImageIconSize()
                val owner = entity.updaterName

                // A missing updater becomes a single space so both separators stay in place, for
                // example "1.2 MB •   • <current version>".
                DriveText(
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

    @Composable
    private fun FolderIconAndName(viewModel: RevisionViewModel = hiltViewModel()) {
        val revisionFileDetailInfo = viewModel.getFileEntity()
        revisionFileDetailInfo?.let { entity ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(horizontal = 18.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon comes from the entity saved on the first composition and kept across
                // recreation. The name below reads the current entity on every recomposition.
                val itemImage = rememberSaveable {
                    entity
                }
                val painter = painterResource(
                    id = itemImage.iconResId,
                )

                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .width(36.dp)
                        .height(36.dp),
                )

                Text(
                    text = entity.name,
                    modifier = Modifier
                        .padding(start = 12.dp),
                    style = DriveTheme.typography.Body07,
                )
            }
        }
    }

    @Composable
    private fun RevisionItem(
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
                DriveText(
                    text = revisionInfo.versionName ?: "",
                    style = DriveTheme.typography.Body07Bold,
                )
                // Line format is size, updater, then modified date joined by bullets. A missing
                // updater is shown as a single space so the layout does not shift.
                DriveText(
                    text = "${revisionInfo.size?.formatImageIconSize()} • ${
                        revisionInfo.updaterName ?: " "
                    } • ${formatDate(revisionInfo.modifiedDate.toDate())}",
                    modifier = Modifier
                        .padding(top = 4.dp),
                    style = DriveTheme.typography.Body09,
                )
            }
            Spacer(modifier = Modifier.padding(start = 10.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_dot_3),
                contentDescription = "",
                modifier = Modifier
                    .clickable {
                        // The telemetry event is sent before the revision is selected. That
                        // selection drives the menu shown for this row.
                        TelemetryHelper.sendEvent("Feature_info", "normal", "more")
                        viewModel.selectRevision(revisionInfo)
                    },
            )
        }
    }

    @Composable
    private fun RevisionList(
        viewModel: RevisionViewModel = hiltViewModel(),
    ) {
        // The list has three parts: the current version built from the file entity, then the paged
        // revisions, then the description footer. Indexing revisionItems is what makes paging load
        // further pages.
        val revisionItems = viewModel.getRevisionFlow().collectAsLazyPagingItems()
        LazyColumn(
            modifier = Modifier.background(Color.White),
            userScrollEnabled = true,
        ) {
            item {
                viewModel.getFileEntity()?.let { FirstItem(it) }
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

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun RevisionTopBar() {
        TopAppBar(
            title = {},
            navigationIcon = {
                ToolbarMenuButton(
                    {
                        // Closing from the toolbar reports RESULT_CANCELED explicitly before
                        // finishing.
                        TelemetryHelper.sendEvent("Feature_version", "normal", "close")
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    },
                    ToolbarMenuType.CLOSE,
                )
            },
        )
    }

    @Composable
    private fun ShowBottomSheet(viewModel: RevisionViewModel = hiltViewModel()) {
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // Any result other than RESULT_OK, including back navigation, leaves the selected
            // revision unsaved. The cast expects the returned intent to carry a FileTreeInfo under
            // "result_file_info".
            if (it.resultCode == Activity.RESULT_OK) {
                val returnData =
                    it.data?.getSerializableExtra("result_file_info") as FileTreeInfo
                val revisionInfo = viewModel.getSelectedRevision()

                // Nothing is saved when no revision is selected. The folder picker result is then
                // dropped without notice.
                revisionInfo?.let { currentRevisionInfo ->
                    val driveName = returnData.name
                    // A null driveId falls back to the fixed id string instead of stopping the
                    // save.
                    val driveId = returnData.driveId?.toString() ?: "14101"
                    viewModel.saveRevisionToFolder(
                        currentRevisionInfo,
                        driveName,
                        driveId,
                    )
                }
            }
        }

        val context = LocalContext.current
        val state by viewModel.collectAsState()
        // The bottom sheet shows only while the view model flag is set. Dismissing it, the back
        // button and onClose all clear the same flag.
        if (state.bottomSheetSate) {
            DriveBottomSheet(
                onDismissRequest = {
                    viewModel.setBottomSheetVisible(false)
                },
                topBar = {
                    ToolbarMenuButton(
                        { viewModel.setBottomSheetVisible(false) },
                        ToolbarMenuType.BACK,
                    )
                },
                body = {
                    Column {
                        // Folder selection hands back an Intent that is started through launcher,
                        // so the chosen folder arrives in the result callback above.
                        RevisionMoveScreen(
                            context = context,
                            onFolderSelected = { intent: Intent ->
                                launcher.launch(intent)
                            },
                            onClose = { viewModel.setBottomSheetVisible(false) },
                        )
                    }
                },
            )
        }
    }

    @Composable
    private fun InitSideEffect(
        snackbarHostState: SnackbarHostState,
        scope: CoroutineScope,
    ) {
        // hiltViewModel() with no owner argument resolves against the activity here, so this and
        // every other composable in the class share one RevisionViewModel and its state.
        val viewModel: RevisionViewModel = hiltViewModel()
        val revisionItems = viewModel.getRevisionFlow().collectAsLazyPagingItems()
        // Every event that shows a snackbar with an action finishes the activity once that
        // snackbar closes, whether or not the button was tapped. Restore and network events pass
        // no action, so the screen stays open.
        viewModel.collectSideEffect { event: RevisionEvent ->
            when (event) {
                is RevisionEvent.RevisionMove -> {
                    showSnackbar(
                        scope,
                        snackbarHostState = snackbarHostState,
                        message = event.message,
                        actionLabel = getString(R.string.confirm),
                        action = {
                            setResult(RESULT_OK)
                            finish()
                        },
                    )
                }

                is RevisionEvent.RevisionMax -> {
                    showSnackbar(
                        scope,
                        snackbarHostState = snackbarHostState,
                        message = getString(R.string.revision_max_file),
                        actionLabel = getString(R.string.confirm),
                        action = {
                            setResult(RESULT_OK)
                            finish()
                        },
                    )
                }

                RevisionEvent.PermissionDenial -> showSnackbar(
                    scope,
                    snackbarHostState = snackbarHostState,
                    message = getString(R.string.revision_permission_denial),
                    actionLabel = getString(R.string.confirm),
                    action = {
                        setResult(RESULT_OK)
                        finish()
                    },
                )

                // Unlike the other finishing branches, no result is set here, so the caller gets
                // the platform default of RESULT_CANCELED.
                RevisionEvent.InitError -> {
                    showSnackbar(
                        scope,
                        snackbarHostState = snackbarHostState,
                        message = getString(R.string.revision_init_error),
                        actionLabel = getString(R.string.confirm),
                        action = {
                            finish()
                        },
                    )
                }

                RevisionEvent.InitRestore -> {
                    showSnackbar(
                        scope,
                        snackbarHostState = snackbarHostState,
                        message = getString(R.string.revision_restore_init),
                        actionLabel = getString(R.string.confirm),
                    )
                }

                RevisionEvent.NoNetworkError -> {
                    showSnackbar(
                        scope,
                        snackbarHostState = snackbarHostState,
                        message = getString(R.string.revision_restore_network),
                        actionLabel = getString(R.string.confirm),
                    )
                }

                RevisionEvent.RestoreFileSizeError -> {
                    showSnackbar(
                        scope,
                        snackbarHostState = snackbarHostState,
                        message = getString(R.string.revision_restore_file_size_error),
                        actionLabel = getString(R.string.confirm),
                    )
                }

                RevisionEvent.RestoreUnknownError -> {
                    showSnackbar(
                        scope,
                        snackbarHostState = snackbarHostState,
                        message = getString(R.string.revision_restore_unknown_error),
                        actionLabel = getString(R.string.confirm),
                    )
                }
            }
        }
    }

    @Composable
    private fun RestoreDialog(viewModel: RevisionViewModel = hiltViewModel()) {
        val state by viewModel.collectAsState()
        val versionInfo = state.revisionToRestore
        versionInfo?.let {
            DriveAlertDialog(
                title = stringResource(
                    id = R.string.revision_restore_title,
                    it.versionName ?: "",
                    formatDate(it.modifiedDate.toDate()),
                ),
                onDismissRequest = {
                    viewModel.setRestoreRevision(null)
                },
                content = {
                    Row {
                        TextButton(onClick = { viewModel.setRestoreRevision(null) }) {
                            Text(
                                fontWeight = FontWeight.Bold,
                                text = stringResource(R.string.cancel),
                            )
                        }
                        // Same order as the delete dialog. The state is cleared to close the
                        // dialog, then the captured revision is restored.
                        TextButton(onClick = {
                            viewModel.setRestoreRevision(null)
                            viewModel.restoreRevision(it)
                        }) {
                            Text(stringResource(R.string.confirm))
                        }
                    }
                },
            )
        }
    }

    @Composable
    fun RestoreShowProgress(viewModel: RevisionViewModel = hiltViewModel()) {
        val state by viewModel.collectAsState()
        if (state.restoreProgressSate) {
            LoadingProgress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setComposeContent {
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
