/*
 * Shows a video in the viewer: the media URL is fetched from ViewerViewModel, turned into a media
 * source and handed to mediaPlayView with a thumbnail, a PlayerView bound to the shared ExoPlayer,
 * and a network check. A VideoPlayerListener registered for the composable's lifetime drives the
 * shared flags. The ready state hides the thumbnail and reveals the player view, and a player
 * error raises an error dialog whose type depends on connectivity and the file extension. A failed
 * network check raises a separate restricted-data dialog that offers a retry.
 */
package viewer.compose

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.media.MediaSourceBuilder
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import com.rennedex.works.drive.ui.common.CommonViewModel
import com.rennedex.works.drive.ui.viewer.ViewerDialogType
import com.rennedex.works.drive.ui.webview.WebViewActivity
import ui.dialog.CommonLinkDialog
import dialog.DialogButtons
import coil.compose.SubcomposeAsyncImage as ThumbnailImage
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.compose.collectAsState
import app.player.PlayerProvider
import app.common.safeStringResource
import timber.log.Timber
import app.ui.common.ToastHelper
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.ViewerViewModel

@Composable
internal fun SetVideoContent(
    file: FileEntity,
    isVisible: Boolean = true,
    isControllerVisible: MutableState<Boolean>,
    player: ExoPlayer? = PlayerProvider.getPlayer(),
    viewModel: ViewerViewModel = viewModel()
) {
    // Returning before any remember drops all state below while hidden; becoming visible again
    // recreates it, refetches the URL and re-registers the listener.
    if (!isVisible) return

    val context = LocalContext.current
    val hasError = remember { mutableStateOf(false) }
    val showRestrictedDialog = remember { mutableStateOf(false) }
    // Starts true so the thumbnail covers the player until the listener reports STATE_READY.
    val showThumbnail = remember { mutableStateOf(true) }
    // Holds the play type and URL from getMediaUrl; it is null until the fetch completes, and
    // while it is null no player or thumbnail is composed.
    var videoSource by remember {
        mutableStateOf<Pair<MediaSourceBuilder.PlayType, String>?>(null)
    }

    // Keyed on Unit, so the fetch runs once per entry into composition and not again when file
    // changes.
    LaunchedEffect(Unit) {
        videoSource = viewModel.getMediaUrl(file)
    }

    // The argument order maps the listener's isLoading to showThumbnail and its isReady to
    // isControllerVisible; the returned disposable removes the listener when this leaves
    // composition.
    DisposableEffect(Unit) {
        registerPlayerListener(player, showThumbnail, isControllerVisible, hasError)
    }

    videoSource?.let { source ->
        val mediaSource = MediaSourceBuilder().createMediaSource(
            file.fileId,
            source.second,
            source.first
        )

        Timber.d("ViewerPlay Video url : %s", source)

        // The check lambda raises showRestrictedDialog when the view model reports no usable
        // network. Thumbnail and player view swap on the same showThumbnail flag.
        mediaPlayView(
            FileType.VIDEO,
            mediaSource,
            isControllerVisible,
            { checkVideoPlayable(viewModel, context, showRestrictedDialog) },
            {
                // The file's downloadUrl serves as the thumbnail id only when hasThumbnail is set;
                // otherwise null yields the placeholder icon.
                val thumbnailId = if (file.hasThumbnail) file.downloadUrl else null
                VideoThumbnailContent(showThumbnail, ThumbnailUtils.getThumbnailUrl(thumbnailId))
            },
            { VideoPlayerViewContent(showThumbnail, player) }
        )

        if (showRestrictedDialog.value) {
            VideoPlayAlertDialog(
                onDismiss = {
                    hideRestrictedDialog(showRestrictedDialog)
                },
                onRetry = {
                    retryVideoLoad(viewModel)
                },
                type = ViewerDialogType.ERROR_DATA_PLAY_RESTRICTED
            )
        }
    }

    // Sits outside the let, so the error dialog does not depend on videoSource having loaded.
    if (hasError.value) {
        val extensions = arrayOf("avi", "wmv", "mts")
        // Lowercased so that, for example, movie.AVI gives avi and selects ERROR_VIDEO_ENCODING
        // when online; a name with no extension gives an empty string and falls to
        // ERROR_VIDEO_EXTENSION.
        val extension = FilenameUtils.getExtension(file.fileName)?.lowercase()
        val commonViewModel: CommonViewModel = androidx.lifecycle.viewmodel.compose.viewModel()

        // Without network the file itself is reported; otherwise known formats point to an encoding problem.
        val type = if (commonViewModel.collectAsState().value.isNetworkConnected.not()) {
            ViewerDialogType.ERROR_VIDEO_FILE
        } else if (extension in extensions) {
            ViewerDialogType.ERROR_VIDEO_ENCODING
        } else {
            ViewerDialogType.ERROR_VIDEO_EXTENSION
        }

        // Only onConfirm is wired, so the positive button just dismisses. A download negative
        // button, when shown, starts a download and then clears hasError.
        VideoPlayAlertDialog(
            onDismiss = {
                hidePlaybackError(hasError)
            },
            onConfirm = {
                dispatchViewerAction(viewModel, file)
            },
            type = type
        )
    }
}

/**
 * Wraps the three flags in a VideoPlayerListener and attaches it; with a null player nothing is
 * attached and the returned disposable does nothing.
 */
private fun registerPlayerListener(
    player: ExoPlayer?,
    isLoading: MutableState<Boolean>,
    isReady: MutableState<Boolean>,
    hasError: MutableState<Boolean>
): PlayerListenerDisposable {
    val playerListener = VideoPlayerListener(
        isLoading,
        isReady,
        hasError,
    )

    player?.addListener(playerListener)
    return PlayerListenerDisposable(player, playerListener)
}

/**
 * Shows the PlayerView only while the passed flag is false; from SetVideoContent that flag is
 * showThumbnail, so the view appears once playback is ready.
 */
@Composable
private fun VideoPlayerViewContent(
    isControllerVisible: MutableState<Boolean>,
    player: ExoPlayer?
) {
    val context = LocalContext.current
    AnimatedVisibility(
        visible = !isControllerVisible.value,
        enter = EnterTransition.None,
        exit = ExitTransition.None
    ) {
        // The factory runs only when the view is created, so the player and layout set here are
        // not updated on recomposition.
        AndroidView(
            factory = {
                PlayerView(context).apply {
                    this.player = player
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    useController = false
                }
            }
        )
    }
}

/**
 * Shows the thumbnail while the passed flag (showThumbnail from SetVideoContent) is true, and
 * fades it out when the flag clears. A null URL, a load in progress or a failed load all show the
 * placeholder icon.
 */
@Composable
private fun VideoThumbnailContent(
    isControllerVisible: MutableState<Boolean>,
    url: String?
) {
    AnimatedVisibility(
        visible = isControllerVisible.value,
        enter = EnterTransition.None,
        exit = fadeOut()
    ) {
        if (url != null) {
            ThumbnailImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                loading = { ViewerThumbnailContent(R.drawable.ic_icon_image) },
                error = { ViewerThumbnailContent(R.drawable.ic_icon_image) },
                contentScale = ContentScale.FillWidth
            )
        } else {
            ViewerThumbnailContent(R.drawable.ic_icon_image)
        }
    }
}

/**
 * Builds a link dialog from the type's title, description, icon and negative text ids. The
 * positive slot runs onRetry and then onDismiss, and a download negative button runs onConfirm and
 * then onDismiss.
 */
@Composable
private fun VideoPlayAlertDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit = {},
    onRetry: () -> Unit = {},
    type: ViewerDialogType,
    viewModel: ViewerViewModel = viewModel()
) {
    val context = LocalContext.current
    val onHelpClick = { openErrorHelpPage(type, context) }
    val title = safeStringResource(id = type.titleId)
    val description = safeStringResource(id = type.descriptionId)
    val iconId = type.linkIconId
    val negativeText = safeStringResource(id = type.negativeId)

    CommonLinkDialog(
        onDismiss,
        title,
        description,
        iconId,
        negativeText,
        onHelpClick
    ) {
        DialogButtons(
            negativeButton = { DialogActionContent(viewModel, type, onDismiss, onConfirm) },
            positiveButton = { DialogDismissContent(onDismiss, onRetry, type) }
        )
    }
}

/**
 * Returns the view model's network availability and sets the flag to its inverse, so a false
 * result raises the restricted-data dialog.
 */
private fun checkVideoPlayable(
    viewModel: ViewerViewModel,
    context: Context,
    hasError: MutableState<Boolean>
): Boolean {
    val isPlayable = viewModel.isAvailableNetwork(context)
    hasError.value = !isPlayable
    return isPlayable
}

private fun hideRestrictedDialog(hasError: MutableState<Boolean>) {
    hasError.value = false
}

/**
 * Asks the view model to allow mobile data and force playback; the positive button then closes the
 * dialog.
 */
private fun retryVideoLoad(viewModel: ViewerViewModel) {
    viewModel.updateUseMobileDataAndForceMediaPlay()
}

/**
 * Queues a download of the file through the view model and shows a preparing toast at once.
 */
private fun dispatchViewerAction(viewModel: ViewerViewModel, file: FileEntity) {
    viewModel.handleAction(FileAction.Download(file))
    ToastHelper.showResource(R.string.common_preparing_to_download)
}

private fun hidePlaybackError(hasError: MutableState<Boolean>) {
    hasError.value = false
}

/**
 * Maps the three video error types to a fixed help page opened in WebViewActivity; any other type,
 * such as the restricted-data dialog, opens nothing.
 */
private fun openErrorHelpPage(type: ViewerDialogType, context: Context) {
    val url = when (type) {
        ViewerDialogType.ERROR_VIDEO_FILE,
        ViewerDialogType.ERROR_VIDEO_EXTENSION,
        ViewerDialogType.ERROR_VIDEO_ENCODING -> "https://docs.example/dr-viwv-detail"
        else -> null
    }

    url?.let {
        val intent = WebViewActivity.createIntent(context, it)
        context.startActivity(intent)
    }
}
