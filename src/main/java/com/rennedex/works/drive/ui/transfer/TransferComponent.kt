/*
 * Compose pieces for the upload and download queue screens: one row per TransferFileEntity, status
 * headers, bottom action buttons, and dialogs for cancelling, duplicate files, renaming and
 * network limits. Each row reads the live progress event for its direction from TransferViewModel
 * and uses the stored entity status whenever that event belongs to another row or reports a
 * failure. Most composables get TransferViewModel, PolicyViewModel or PinStartViewModel through
 * viewModel(), so under one ViewModelStoreOwner they share the same instance and its state.
 * Dialogs are driven by view model state (cancelTransfer, duplicatedItem, loadingDataEvent) and
 * close when that value is set back to null or NONE. Policy state decides whether retry and
 * parent-folder navigation are offered.
 */
package com.rennedex.works.drive.ui.transfer

import android.content.Context
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.compose.collectAsState
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.common.transfer.TransferUiEvent
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.TransferFileEntity
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import com.rennedex.works.drive.ui.common.PolicyViewModel
import com.rennedex.works.drive.ui.search.SubFolderActivity
import com.rennedex.works.drive.ui.transfer.fail.TransferFailsActivity
import transfer.TransferViewModel
import ui.dialog.CommonDialog
import ui.dialog.CommonCircularDialog
import dialog.DialogButtons
import dialog.DriveCommonDialogConfirmButton
import dialog.DriveCommonDialogDismissButton
import theme.AppTheme
import theme.buttonBorderColor
import theme.itemBorderColor
import theme.swatch10
import theme.swatch12
import theme.swatch13
import theme.swatch14
import theme.swatch7
import theme.swatch9
import app.transfer.TransferUpdateInfoEvent
import app.drive.list.FileTreeInfo
import app.common.FileIconResolver
import app.common.MiddleEllipsisText
import app.util.formatDateTimeMedium
import util.formatFileSize
import util.noRippleClickable
import app.util.parseDriveDate
import app.maintab.PinStartViewModel
import util.conditional
import app.drive.filelist.Thumbnail
import app.drive.list2.shimmerBrush
import input.TextInput
import app.ui.common.ToastHelper

/**
 * Framed 46dp strip that lays out caller content, start-aligned and vertically centred, with a
 * 15dp inner start inset.
 */
@Composable
fun TransferStateBox(content: @Composable () -> Unit) {
    // Modifier order matters: the first padding forms the outer margin outside the background and
    // border, and the last padding insets only the content inside the border.
    Box(
        modifier = Modifier
            .padding(start = 15.dp, top = 20.dp, end = 13.dp)
            .fillMaxWidth()
            .height(46.dp)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp))
            .border(1.dp, swatch7, RoundedCornerShape(8.dp))
            .padding(start = 15.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        content.invoke()
    }
}

/**
 * Row of one or two outlined buttons of equal weight. When secondButtonTitle is null, only the
 * first button is drawn and it fills the remaining width.
 */
@Composable
fun BottomTransferActions(
    firstButtonTitle: String,
    isFirstEnabled: Boolean = true,
    firstOnClick: () -> Unit,
    secondButtonTitle: String? = null,
    isSecondEnabled: Boolean = true,
    secondOnClick: () -> Unit = {}
) {
    Row(
        Modifier
            .height(70.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        OutlinedButton(
            onClick = { firstOnClick() },
            modifier = Modifier
                .padding(start = 18.dp, end = 4.dp)
                .height(46.dp)
                .weight(1f)
                .alpha(if (isFirstEnabled) 1f else 0.4f),
            enabled = isFirstEnabled,
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, buttonBorderColor)
        ) {
            MiddleEllipsisText(firstButtonTitle, style = AppTheme.typography.bodyMedium)
        }
        // The let block returns the button's Unit result, which is never null, so the Spacer runs
        // only when the title is null. Its 14dp plus the first button's 4dp end padding gives an
        // 18dp right margin that matches the 18dp left margin.
        secondButtonTitle?.let { title ->
            OutlinedButton(
                onClick = { secondOnClick() },
                modifier = Modifier
                    .padding(start = 4.dp, end = 18.dp)
                    .height(46.dp)
                    .weight(1f)
                    .alpha(if (isSecondEnabled) 1f else 0.4f),
                enabled = isSecondEnabled,
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, buttonBorderColor)
            ) {
                MiddleEllipsisText(title, style = AppTheme.typography.bodyMedium)
            }
        } ?: Spacer(Modifier.width(14.dp))
    }
}

/**
 * One 66dp transfer row: thumbnail, name, a status line, an optional retry icon and a menu icon. A
 * tap on the row does something only for finished items, and the status line comes from the live
 * event or from the stored entity.
 */
@Composable
fun TransferItem(
    item: TransferFileEntity,
    onRetry: () -> Unit,
    onRemove: () -> Unit,
    onClicked: () -> Unit,
    policyViewModel: PolicyViewModel = viewModel()
) {
    // Policy state decides below whether a failed row shows its retry icon.
    val policyState by policyViewModel.collectAsState()
    Row(
        Modifier
            .height(66.dp)
            .fillMaxWidth()
            .noRippleClickable {
                // Taps on pending, running, paused or failed rows are ignored, so onClicked sees
                // only SUCCESS items.
                if (item.status == TransferStatus.SUCCESS) {
                    onClicked.invoke()
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        TransferItemThumbnail(item)
        Column(
            Modifier
                .padding(start = 15.dp, end = 10.dp)
                .weight(1f)
        ) {
            MiddleEllipsisText(
                item.fileName ?: "",
                Modifier.padding(bottom = 5.dp),
                maxLines = 1,
                style = AppTheme.typography.bodyMedium
            )
            // Every row of the same direction observes the same LiveData, which carries one event
            // at a time, so at most the row whose id matches dbId gets the live description.
            val eventInfo = item.getUploadOrDownloadEvent()
            // A progress of -1 marks a failed transfer
            val isFailed = eventInfo.value?.status == TransferStatus.FAILURE ||
                (eventInfo.value?.progress ?: 0) == -1
            // Example: an event with dbId 7, LOADING and progress 40 gives row 7 a progress bar,
            // while every other row, or row 7 once the progress turns -1, shows its stored status
            // through DescFileItem.
            if (eventInfo.value?.dbId == item.id && !isFailed) {
                DescEventFileItem(eventInfo, item)
            } else {
                DescFileItem(item)
            }
        }

        // Retry permission follows the item's direction. Any type other than UPLOAD is checked
        // against the download policy.
        val canRetry = if (item.transferType == TransferType.UPLOAD) {
            policyState.isUploadAllowed
        } else {
            policyState.isDownloadAllowed
        }
        // The retry icon needs both a stored FAILURE status and permission for that direction. A
        // failure the policy forbids shows no retry icon at all.
        if (item.status == TransferStatus.FAILURE && canRetry) {
            Image(
                painterResource(R.drawable.btn_state_retry), "",
                Modifier
                    .padding(end = 15.dp)
                    .noRippleClickable {
                        onRetry.invoke()
                    }
            )
        }

        // The menu icon is shown on every row whatever its status, and its tap is passed to
        // onRemove.
        Image(
            painterResource(R.drawable.btn_meatballs_menu), "",
            Modifier
                .padding(end = 18.dp)
                .noRippleClickable {
                    onRemove.invoke()
                }
        )
    }
}

/**
 * Picks the live progress stream by direction: DOWNLOAD reads downloadUpdateInfoEvent and every
 * other type reads uploadUpdateInfoEvent. The returned state is null until the LiveData has a
 * value.
 */
@Composable
private fun TransferFileEntity.getUploadOrDownloadEvent(
    viewModel: TransferViewModel = viewModel()
): State<TransferUpdateInfoEvent?> {
    return if (transferType == TransferType.DOWNLOAD) {
        viewModel.downloadUpdateInfoEvent.observeAsState()
    } else {
        viewModel.uploadUpdateInfoEvent.observeAsState()
    }
}

/**
 * Builds the status line from the live event. FAILURE, and any event whose progress is -1, fall
 * back to the stored entity through DescFileItem, so a failed live event never shows a progress
 * bar.
 */
@Composable
private fun DescEventFileItem(
    eventInfo: State<TransferUpdateInfoEvent?>,
    position: TransferFileEntity
) {
    when (eventInfo.value?.status) {
        // Queued or preparing transfers show a direction-specific "in progress" label rather than
        // a bar.
        TransferStatus.PENDING, TransferStatus.PREPARE -> {
            Text(
                text = stringResource(
                    if (position.transferType == TransferType.UPLOAD) R.string.file_box_progress_upload
                    else R.string.file_box_progress_download
                ),
                color = swatch12,
                style = AppTheme.typography.bodySmall
            )
        }

        TransferStatus.FAILURE -> {
            DescFileItem(position)
        }

        else -> {
            // A progress of -1 means failure whatever the status, so the stored status text is
            // used.
            if ((eventInfo.value?.progress ?: 0) == -1) {
                DescFileItem(position)
            } else {
                // Only LOADING with progress at most 99 draws a bar. At 100, or for SUCCESS or a
                // null status, the date and size line appears. For example, 99 gives a bar and 100
                // gives "date · size".
                if (eventInfo.value?.status == TransferStatus.LOADING && (eventInfo.value?.progress ?: 0) <= 99) {
                    TransferProgressView(eventInfo.value?.progress ?: 0)
                } else if (eventInfo.value?.status == TransferStatus.PAUSE) {
                    Text(
                        text = stringResource(R.string.file_box_progress_pause),
                        color = swatch14,
                        style = AppTheme.typography.bodySmall
                    )
                } else {
                    // Date and size come from the stored entity, not the event: modifiedTime is
                    // parsed as a drive date and fileSize is formatted for display.
                    Text(
                        text = "${position.modifiedTime.parseDriveDate().formatDateTimeMedium()} · ${formatFileSize(position.fileSize)}",
                        color = swatch12,
                        style = AppTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * Status line built only from the persisted entity. Used when no live event matches the row or
 * when the live event reports a failure.
 */
@Composable
private fun DescFileItem(position: TransferFileEntity) {
    when (position.status) {
        TransferStatus.PENDING, TransferStatus.PREPARE -> {
            Text(
                text = stringResource(
                    if (position.transferType == TransferType.UPLOAD) R.string.file_box_progress_upload
                    else R.string.file_box_progress_download
                ),
                color = swatch12,
                style = AppTheme.typography.bodySmall
            )
        }

        TransferStatus.FAILURE -> {
            // Failed rows show the failed label followed by a message resolved from the stored
            // error fields.
            SetErrorText(position)
        }

        TransferStatus.PAUSE -> {
            Text(
                text = stringResource(R.string.file_box_progress_pause),
                color = swatch14,
                style = AppTheme.typography.bodySmall
            )
        }

        else -> {
            // SUCCESS and any other remaining status show the modified time and formatted size,
            // separated by a middle dot.
            Text(
                text = "${position.modifiedTime.parseDriveDate().formatDateTimeMedium()} · ${formatFileSize(position.fileSize)}",
                color = swatch12,
                style = AppTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Shows the failed label plus a message that TransferErrorMessages builds from the entity's error
 * code, name, drive type, direction, description and overwrite flag.
 */
@Composable
private fun SetErrorText(
    position: TransferFileEntity,
    transferViewModel: TransferViewModel = viewModel()
) {
    val context = LocalContext.current
    // Starts empty, so the first frame shows only the failed label and a trailing space.
    var text by remember { mutableStateOf("") }
    // Keyed on Unit, the message is computed once when this composable enters composition and is
    // not recomputed for later changes to position in the same slot.
    LaunchedEffect(Unit) {
        text = TransferErrorMessages.errorMessage(
            context,
            position.errorCode,
            position.fileName,
            position.driveType,
            position.transferType,
            position.errorDescription,
            position.isOverwrite
        )
    }
    Text(
        text = stringResource(R.string.file_box_failed) + " " + text,
        color = swatch14,
        style = AppTheme.typography.bodySmall
    )
}

/**
 * 50dp thumbnail for a transfer row. Downloads load a thumbnail URL built from downloadUrl and the
 * file name, and other types load the local contentUrl. A shimmer shows while loading, and the
 * extension-based file icon (or the painter below) is used on error.
 */
@Composable
fun TransferItemThumbnail(item: TransferFileEntity) {
    // Default fallback is the icon for the file's extension. A null file name passes a null
    // extension to the resolver.
    var placeholder: Painter = painterResource(
        FileIconResolver.getIconRes(item.fileName?.let { FilenameUtils.getExtension(it) })
    )
    var isLoading by remember { mutableStateOf(true) }
    var isError by remember { mutableStateOf(false) }

    val imageModel: Any? = when (item.transferType) {
        TransferType.DOWNLOAD -> {
            ThumbnailUtils.getThumbnailUrl(item.downloadUrl, item.fileName)
        }

        else -> {
            Uri.parse(item.contentUrl)
        }
    }
    // When a downloadUrl exists, the error image becomes a painter that loads the local contentUrl
    // and shows the file icon while it loads.
    if (!item.downloadUrl.isNullOrEmpty()) {
        placeholder = rememberAsyncImagePainter(Uri.parse(item.contentUrl), placeholder = placeholder)
    }
    // The memory cache key joins the model's string form with the file size, so the same address
    // with a different size gets its own cache entry.
    val request = ImageRequest.Builder(LocalContext.current)
        .data(imageModel)
        .memoryCacheKey(ThumbnailUtils.makeCacheKey(imageModel.toString(), item.fileSize.toString()))
        .crossfade(true)
        .build()
    Box(
        Modifier
            .padding(start = 18.dp)
            .size(50.dp)
    ) {
        // Border and shimmer show only while loading or after success. On error the border is
        // dropped and the image fills the box height so the placeholder icon is centred in full.
        AsyncImage(
            model = request,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.Center)
                .clip(RoundedCornerShape(4.dp))
                .conditional(!isError) {
                    border(0.5.dp, Color(0x0A000000), RoundedCornerShape(4.dp))
                }
                .conditional(isError) {
                    fillMaxHeight()
                }
                .background(shimmerBrush(isLoading)),
            error = placeholder,
            onSuccess = {
                isLoading = false
            },
            onError = {
                isLoading = false
                isError = true
            }
        )
    }
}

/**
 * 36dp folder row with an icon, a name and a divider. The trailing arrow appears only when a click
 * handler is given; without one, a tap does nothing.
 */
@Composable
fun ParentFolderBox(icon: Int, folderName: String, click: (() -> Unit)? = null) {
    Column {
        Row(
            Modifier
                .height(36.dp)
                .fillMaxWidth()
                .noRippleClickable {
                    click?.invoke()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(id = icon), "",
                Modifier
                    .padding(start = 18.dp)
                    .width(24.dp)
            )
            MiddleEllipsisText(
                folderName,
                Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                maxLines = 1,
                style = AppTheme.typography.bodySmall
            )
            if (click != null) {
                Image(
                    painterResource(R.drawable.ic_arrow_right), "",
                    Modifier.padding(end = 18.dp)
                )
            }
        }
        HorizontalDivider(
            Modifier.padding(horizontal = 18.dp, vertical = 9.5.dp),
            color = swatch7
        )
    }
}

/**
 * Parent-folder header for an upload: it picks a folder icon and name for the upload's
 * destination, and on tap logs the action, checks policy and opens that folder.
 */
@Composable
fun ParentUploadFolderBox(
    item: TransferFileEntity,
    viewModel: TransferViewModel = viewModel(),
    policyViewModel: PolicyViewModel = viewModel()
) {
    val context = LocalContext.current
    val policyState = policyViewModel.collectAsState()
    // The folder icon uses the parent entity's drive type and shared flag only when both
    // parentFileId and resourceLocation are set and the lookup finds an entity. Otherwise it uses
    // the item's own drive type.
    val icon = if (item.parentFileId != null && item.resourceLocation != null) {
        // This lookup runs during composition, so it is repeated on every recomposition of this
        // header.
        val parentFolder = viewModel.getFileEntity(item.parentFileId, item.resourceLocation)
        if (parentFolder != null) {
            FileIconResolver.getFolderIconRes(parentFolder.driveType, parentFolder.shared)
        } else {
            FileIconResolver.getFolderIconRes(item.driveType)
        }
    } else {
        FileIconResolver.getFolderIconRes(item.driveType)
    }
    // An empty or missing parent name falls back to the generic upload label.
    val folderName = if (!item.parentFileName.isNullOrEmpty()) {
        item.parentFileName
    } else {
        stringResource(R.string.drive_upload)
    }
    ParentFolderBox(icon, folderName) {
        // The tap is logged before the permission check, so denied taps are logged too.
        viewModel.logAction(TransferType.UPLOAD, "folder")
        // Folder access is always required. MY_DRIVE items also need My Drive access, while other
        // drive types skip that second check.
        if (policyState.value.isFolderAccessible &&
            (item.driveType != DriveType.MY_DRIVE || policyState.value.isMyDriveAccessible)
        ) {
            // Shared-folder uploads ask the view model for the parent id to open. A null answer
            // keeps the item's own parentFileId, and other drive types use the item unchanged.
            val target = when (item.driveType) {
                DriveType.SHARED_FOLDER -> {
                    viewModel.requestParentFileId(item.parentFileId, item.resourceLocation)
                        ?.let { item.copy(parentFileId = it) } ?: item
                }

                else -> item
            }
            // openParentFolder is a plain function, so the launch only queues the activity start
            // on the view model's scope. It will not run once that view model is cleared.
            viewModel.viewModelScope.launch {
                openParentFolder(context, target)
            }
        } else {
            // Without permission the user sees a toast and no navigation happens.
            ToastHelper.showResource(R.string.toast_no_folder_permission)
        }
    }
}

/**
 * Thin progress bar for a 0–100 percent value, smoothed by a critically damped, very stiff spring
 * so it catches up quickly without overshoot.
 */
@Composable
fun TransferProgressView(progressValue: Int = 0) {
    var sliderPosition by remember { mutableFloatStateOf(0f) }
    val animatedProgress = animateFloatAsState(
        targetValue = sliderPosition,
        animationSpec = SpringSpec(dampingRatio = 1f, stiffness = 10000f, visibilityThreshold = 0.001f),
        label = ""
    ).value
    // Percent becomes a fraction: 45 gives 0.45f, which the spring then animates toward.
    sliderPosition = progressValue / 100f
    // The invisible one-space text gives the box the height of a status line, so switching between
    // the bar and text does not resize the row.
    Box {
        // Invisible text keeps the row height of a description line
        Text(text = " ", modifier = Modifier.alpha(0f), style = AppTheme.typography.bodySmall)
        Column(Modifier.align(Alignment.Center)) {
            // The gap and stop indicator are turned off so the bar draws as one rounded track with
            // no end dot.
            LinearProgressIndicator(
                progress = { animatedProgress },
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
                strokeCap = StrokeCap.Round,
                gapSize = 0.dp,
                drawStopIndicator = {}
            )
        }
    }
}

/**
 * Header for an active queue: a spinning icon plus "processed/total" counts, with a failure count
 * added when any transfer has failed. The part from "/total" to the end is drawn in onSurface.
 */
@Composable
fun TransferProcessingState(isUpload: Boolean, viewModel: TransferViewModel = viewModel()) {
    // Chooses the upload or download count stream. Counts default to 0 until the LiveData emits.
    val countInfo = if (isUpload) {
        viewModel.uploadCountInfoEvent
    } else {
        viewModel.downloadCountInfoEvent
    }.observeAsState()
    Row {
        // The spin runs from 0 to 360 degrees every 3 seconds, linear and restarting. The effect
        // is keyed on true, so it starts once and its target stays 360 even though currentRotation
        // keeps changing.
        var currentRotation by remember { mutableStateOf(0f) }
        val rotation = remember { Animatable(currentRotation) }
        LaunchedEffect(true) {
            rotation.animateTo(
                currentRotation + 360f,
                infiniteRepeatable(tween(3000, easing = LinearEasing), RepeatMode.Restart)
            ) {
                currentRotation = value
            }
        }
        Image(painterResource(R.drawable.progress), "", Modifier.rotate(rotation.value))
        val totalCount = countInfo.value?.totalCount ?: 0
        val processedCount = countInfo.value?.processedCount ?: 0
        val failCount = countInfo.value?.failCount ?: 0
        // The part from "/total" to the end is highlighted
        val text = if (failCount > 0) {
            buildAnnotatedString {
                val countText = stringResource(
                    if (isUpload) R.string.transfer_queue_processing_upload_with_failure
                    else R.string.transfer_queue_processing_download_with_failure,
                    processedCount, totalCount, failCount
                )
                // With totalCount 10 the search looks for "/10" in the formatted text, and the
                // highlight covers that index to the end of the string.
                val start = countText.indexOf("/$totalCount")
                val end = countText.length
                append(countText)
                addStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface), start, end)
            }
        } else {
            buildAnnotatedString {
                val countText = stringResource(
                    if (isUpload) R.string.transfer_queue_processing_upload
                    else R.string.transfer_queue_processing_download,
                    processedCount, totalCount
                )
                val start = countText.indexOf("/$totalCount")
                val end = countText.length
                append(countText)
                addStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface), start, end)
            }
        }
        Text(
            text = text,
            modifier = Modifier.padding(start = 10.dp),
            color = swatch9,
            style = AppTheme.typography.bodyLarge
        )
    }
}

/**
 * Failure header: the number of failed transfers in one direction, plus a "show reason" link.
 */
@Composable
fun TransferFailState(isUpload: Boolean, viewModel: TransferViewModel = viewModel()) {
    val context = LocalContext.current
    val countInfo = if (isUpload) {
        viewModel.uploadCountInfoEvent
    } else {
        viewModel.downloadCountInfoEvent
    }.observeAsState()
    val failCount = countInfo.value?.failCount ?: 0
    Row {
        Image(
            painterResource(id = R.drawable.upload), "",
            Modifier.padding(end = 6.dp)
        )
        Text(
            text = stringResource(
                if (isUpload) R.string.transfer_queue_failed_upload else R.string.transfer_queue_failed_download,
                failCount
            ),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.bodyLarge
        )
        Text(
            text = stringResource(R.string.transfer_queue_failuer_show_reason),
            modifier = Modifier
                .padding(end = 15.dp)
                .noRippleClickable {
                    // The link opens TransferFailsActivity filtered to the same direction as this
                    // header.
                    context.startActivity(
                        TransferFailsActivity.createIntent(
                            context,
                            if (isUpload) TransferType.UPLOAD else TransferType.DOWNLOAD
                        )
                    )
                },
            color = swatch10,
            style = AppTheme.typography.bodyLarge
        )
    }
}

/**
 * Fixed header shown when the queue is paused automatically because of the network. It takes no
 * state.
 */
@Composable
fun TransferPauseState() {
    Row {
        Image(
            painterResource(R.drawable.pause),
            "",
            Modifier.padding(end = 6.dp)
        )
        Text(
            text = stringResource(id = R.string.transfer_queue_auto_pause_network),
            color = swatch13,
            style = AppTheme.typography.bodyLarge
        )
    }
}

/**
 * Confirmation dialog for cancelling all transfers of one direction. It is shown whenever
 * cancelTransfer in the view model state is non-null, and that value picks the upload or download
 * wording.
 */
@Composable
fun TransferCancelDlg(
    transferItem: TransferViewModel = viewModel()
) {
    val transferDialogVisibility = transferItem.collectAsState().value.cancelTransfer
    if (transferDialogVisibility != null) {
        // Dismissing or pressing cancel sets the state back to null, which closes the dialog.
        // Confirm calls cancelTransfer with the same direction.
        CommonDialog(
            onDismissRequest = {
                transferItem.setCancelTransfer(null)
            },
            title = stringResource(
                if (transferDialogVisibility == TransferType.UPLOAD) R.string.common_upload_cancel
                else R.string.common_download_cancel
            ),
            extraContent = {
                Text(
                    text = stringResource(
                        if (transferDialogVisibility == TransferType.UPLOAD) R.string.drive_list_upload_cancel_description
                        else R.string.drive_list_download_cancel_description
                    ),
                    color = swatch13,
                    fontSize = 14.sp,
                    style = AppTheme.typography.labelMedium
                )
            },
            buttons = {
                DialogButtons(
                    negativeButton = {
                        DriveCommonDialogDismissButton(
                            title = stringResource(R.string.common_cancel),
                            onDismissRequest = { transferItem.setCancelTransfer(null) }
                        )
                    },
                    positiveButton = {
                        DriveCommonDialogConfirmButton(
                            title = stringResource(R.string.common_confirm),
                            onDismissRequest = { transferItem.cancelTransfer(transferDialogVisibility) }
                        )
                    }
                )
            }
        )
    }
}

/**
 * Dialog for an upload whose name is already taken, offering cancel, rename or overwrite. It is
 * shown while duplicatedItem in the view model state is set.
 */
@Composable
fun DuplicateDlg(viewModel: TransferViewModel = viewModel()) {
    // The early return skips the whole dialog when nothing is pending. Because showRename is
    // remembered after this point, it starts again as false for each new duplicate.
    val duplicatedItem = viewModel.collectAsState().value.duplicatedItem ?: return
    var showRename by remember { mutableStateOf(false) }
    CommonDialog(
        onDismissRequest = { viewModel.duplicateItem(null) },
        title = stringResource(R.string.drive_duplicate_file_title),
        extraContent = {
            Column {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .border(1.dp, itemBorderColor, RoundedCornerShape(4.dp))
                        .padding(7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The thumbnail is the extension icon only, with no image load. A missing name
                    // resolves the icon from an empty extension.
                    Thumbnail(
                        FileIconResolver.getIconRes(
                            duplicatedItem.fileName?.let { FilenameUtils.getExtension(it) } ?: ""
                        ),
                        Modifier.size(50.dp)
                    )
                    Spacer(modifier = Modifier.width(13.dp))
                    MiddleEllipsisText(duplicatedItem.fileName ?: "", fontSize = 14.sp)
                }
            }
        },
        buttons = {
            DialogButtons(
                neutralButton = {
                    DriveCommonDialogDismissButton(
                        title = stringResource(R.string.common_cancel),
                        onDismissRequest = { viewModel.duplicateItem(null) }
                    )
                },
                negativeButton = {
                    DriveCommonDialogDismissButton(
                        title = stringResource(R.string.common_rename),
                        onDismissRequest = { showRename = true }
                    )
                },
                positiveButton = {
                    DriveCommonDialogConfirmButton(
                        title = stringResource(R.string.common_overwrite),
                        onDismissRequest = {
                            viewModel.retryUpload(duplicatedItem, true)
                            viewModel.duplicateItem(null)
                        }
                    )
                }
            )
        }
    )
    // The rename dialog opens over the duplicate dialog. Dismissing it clears duplicatedItem,
    // which closes both.
    if (showRename) {
        RenameDlg(
            onDismissRequest = {
                showRename = false
                viewModel.duplicateItem(null)
            },
            position = duplicatedItem
        )
    }
}

/**
 * Asks for a new base name, keeps the original extension, and uploads the item again under the
 * joined name. Example: "report.final.pdf" splits into base "report.final" and extension "pdf".
 */
@Composable
private fun RenameDlg(
    onDismissRequest: () -> Unit,
    position: TransferFileEntity,
    viewModel: TransferViewModel = viewModel()
) {
    // Both fields start empty and are filled by the effect below after the first composition, so
    // the first frame shows an empty input.
    var name by remember { mutableStateOf("") }
    var extension by remember { mutableStateOf("") }
    var retryCount by remember { mutableIntStateOf(0) }

    val fileName = position.fileName
    // Keyed on fileName, so the split is redone only when the name changes. A null name leaves
    // both parts empty.
    LaunchedEffect(fileName) {
        if (fileName != null) {
            extension = FilenameUtils.getExtension(fileName)
            name = FilenameUtils.getBaseName(fileName)
        } else {
            name = ""
            extension = ""
        }
    }
    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.drive_input_new_name),
        extraContent = {
            TextInput(
                { retryCount = 0; name = it },
                { retryCount = 0; name = "" },
                name,
                retryCount
            )
        },
        buttons = {
            DialogButtons(
                negativeButton = {
                    DriveCommonDialogDismissButton(
                        title = stringResource(R.string.common_cancel),
                        onDismissRequest = onDismissRequest
                    )
                },
                positiveButton = {
                    DriveCommonDialogConfirmButton(
                        title = stringResource(R.string.common_upload),
                        onDismissRequest = {
                            if (name.isEmpty()) {
                                // An empty base name blocks the upload with a toast.
                                ToastHelper.showResource(R.string.toast_alert_has_not_new_name)
                            } else if (extension.isEmpty()) {
                                // A file with no extension, such as "README", can never be
                                // confirmed here, because the extension field is not editable.
                                ToastHelper.showResource(R.string.toast_alert_has_not_file_extension)
                            } else {
                                // The name is rebuilt as base, dot, extension. Example: base
                                // "notes" with "txt" gives "notes.txt".
                                viewModel.uploadWithNewName(position, "$name.$extension")
                            }
                        }
                    )
                }
            )
        }
    )
}

/**
 * Reacts to the (direction, event) pair in loadingDataEvent: it shows a loading dialog, a
 * network-restriction dialog, or opens the transfer list when loading ends. Handled one-shot
 * events are consumed by posting NONE.
 */
@Composable
fun ShowTransferUiEventDialog(
    moveToTransferList: Boolean = true,
    onLoadingEnd: () -> Unit = {},
    skipPasscode: Boolean = false,
    viewModel: TransferViewModel = viewModel(),
    pinStartViewModel: PinStartViewModel = viewModel()
) {
    val context = LocalContext.current
    val uiEvent by viewModel.loadingDataEvent.observeAsState()
    // With no event yet, the direction defaults to UPLOAD.
    val transferType = uiEvent?.first ?: TransferType.UPLOAD
    var showNetworkRestricted by remember { mutableStateOf(false) }
    val isPasscodeEnabled = pinStartViewModel.isPasscodeEnabled
    when (uiEvent?.second) {
        TransferUiEvent.NETWORK_RESTRICTED -> {
            // The flag lives in local state, so the dialog stays open after the event is replaced
            // by NONE.
            showNetworkRestricted = true
            // Consume the event so it is handled only once
            uiEvent?.let {
                // postValue is asynchronous, so the NONE arrives on a later recomposition. Until
                // then this branch can run again, which only sets the same flag.
                viewModel.loadingDataEvent.postValue(Pair(it.first, TransferUiEvent.NONE))
            }
        }

        TransferUiEvent.LOADING_START -> {
            // The passcode check stays on only when a passcode is set and the caller did not ask
            // to skip it.
            pinStartViewModel.setPasscodeCheckEnabled(isPasscodeEnabled && !skipPasscode)
            // Dismissing the spinner sets LOADING_CANCEL at once with value rather than postValue.
            // This must run on the main thread, which holds for a Compose callback.
            CommonCircularDialog(
                message = stringResource(R.string.common_loading),
                onDismissRequest = {
                    viewModel.loadingDataEvent.value = Pair(transferType, TransferUiEvent.LOADING_CANCEL)
                }
            )
        }

        TransferUiEvent.LOADING_START_SKIP_PASSCODE -> {
            // This variant always turns the passcode check off, whatever the passcode setting.
            pinStartViewModel.setPasscodeCheckEnabled(false)
            CommonCircularDialog(
                message = stringResource(R.string.common_loading),
                onDismissRequest = {
                    viewModel.loadingDataEvent.value = Pair(transferType, TransferUiEvent.LOADING_CANCEL)
                }
            )
        }

        TransferUiEvent.LOADING_END -> {
            // Keyed on the event pair, so navigation runs once for each distinct LOADING_END
            // value, not on every recomposition.
            LaunchedEffect(uiEvent) {
                if (moveToTransferList) {
                    onLoadingEnd.invoke()
                    // An upload while the main tab is visible switches to its in-tab upload list.
                    // Any other case starts TransferListActivity with an isUpload flag.
                    if (pinStartViewModel.isMainTabVisible && transferType == TransferType.UPLOAD) {
                        pinStartViewModel.showUploadList()
                    } else {
                        context.startActivity(
                            TransferListActivity.createIntent(context, transferType == TransferType.UPLOAD)
                        )
                    }
                }
                // The event is consumed even when moveToTransferList is false, so LOADING_END is
                // never handled twice.
                uiEvent?.let {
                    viewModel.loadingDataEvent.postValue(Pair(it.first, TransferUiEvent.NONE))
                }
            }
        }

        else -> {}
    }
    if (showNetworkRestricted) {
        ShowTransferNetworkRestricted(
            onDismissRequest = { showNetworkRestricted = false },
            transferType = transferType
        )
    }
}

/**
 * Warns that a transfer is held by network rules, with wording for the direction. Confirm resumes
 * the held task and then closes the dialog.
 */
@Composable
fun ShowTransferNetworkRestricted(
    onDismissRequest: () -> Unit,
    transferType: TransferType,
    viewModel: TransferViewModel = viewModel()
) {
    val confirmTitle = if (transferType == TransferType.UPLOAD) {
        R.string.transfer_upload_with_mobile_data
    } else {
        R.string.transfer_download_with_mobile_data
    }
    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(
            if (transferType == TransferType.UPLOAD) R.string.network_restricted_upload_title
            else R.string.network_restricted_download_title
        ),
        text = stringResource(R.string.network_restricted_description),
        buttons = {
            DialogButtons(
                negativeButton = {
                    DriveCommonDialogDismissButton(
                        title = stringResource(R.string.common_cancel),
                        onDismissRequest = onDismissRequest
                    )
                },
                positiveButton = {
                    DriveCommonDialogConfirmButton(
                        title = stringResource(confirmTitle),
                        onDismissRequest = {
                            viewModel.resumeHeldTask()
                            onDismissRequest()
                        }
                    )
                }
            )
        }
    )
}

/**
 * Opens SubFolderActivity on an item's parent folder. A null parentFileId becomes an empty first
 * FileTreeInfo argument, while the second keeps the nullable value.
 */
fun openParentFolder(context: Context, item: TransferFileEntity) {
    val fileTreeInfo = FileTreeInfo(
        item.parentFileId ?: "",
        item.parentFileId,
        item.resourceLocation?.let { Integer.parseInt(it) },
        item.driveType
    )
    // Same title fallback as the upload header: an empty or missing parent name uses the generic
    // upload label.
    val title = if (!item.parentFileName.isNullOrEmpty()) {
        item.parentFileName
    } else {
        context.getString(R.string.drive_upload)
    }
    context.startActivity(SubFolderActivity.createIntent(context, fileTreeInfo, title))
}
