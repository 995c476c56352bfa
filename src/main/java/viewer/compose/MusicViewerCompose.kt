/*
 * Shows an audio file in the viewer. SetMusicContent asks the view model for a play type and URL,
 * builds a media source from them and passes it to mediaPlayView, with a randomly picked music
 * icon as the thumbnail. While the composable is in composition, a PlayerStateListener is attached
 * to the player, and it sets the showError flag when playback fails. That flag opens
 * MusicErrorDialog, which offers a download button only when the view model reports that
 * downloading is enabled.
 */
package viewer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.exoplayer.ExoPlayer
import app.ui.common.ToastHelper
import app.common.safePainterResource
import app.common.safeStringResource
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.ViewerViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.media.MediaSourceBuilder
import com.rennedex.works.drive.support.media.MediaSourceBuilder.PlayType
import com.rennedex.works.drive.ui.viewer.ViewerDialogType
import java.security.SecureRandom
import app.player.PlayerProvider
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent

/**
 * Both buttons close the dialog through onDismissRequest. The leading button also requests a
 * download of the same file and shows a toast that the download has started.
 */
@Composable
fun MusicErrorDialog(
    onDismissRequest: () -> Unit,
    file: FileEntity,
    viewModel: ViewerViewModel = viewModel()
) {
    // Read once for each composition. It controls both the description text and the leading
    // button, so with downloads off the dialog has only a title and one dismiss button.
    val useDownload = viewModel.isUseDownload()
    val dialogType = ViewerDialogType.ERROR_MUSIC_FILE
    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = safeStringResource(dialogType.titleId),
        text = if (useDownload) safeStringResource(dialogType.descriptionId) else null,
        buttons = {
            CommonDialogButtonContent(
                leading = {
                    if (useDownload) CommonDialogButton(
                        onClick = {
                            onDismissRequest()
                            viewModel.handleAction(FileAction.Download(file))
                            ToastHelper.showResource(R.string.drive_toast_start_download)
                        },
                        textRes = dialogType.negativeId
                    )
                },
                trailing = {
                    CommonDialogButton(
                        onClick = onDismissRequest,
                        textRes = dialogType.positiveId
                    )
                }
            )
        }
    )
}

@Composable
private fun MusicThumbnailContent(thumbnailResId: Int) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Image(
            painter = safePainterResource(id = thumbnailResId),
            contentDescription = stringResource(id = R.string.drive_image_desc_music_thumbnail),
            modifier = Modifier
                .align(Alignment.Center)
                .size(240.dp),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun SetMusicContent(
    file: FileEntity,
    isActive: Boolean = true,
    isControllerVisible: MutableState<Boolean>,
    player: ExoPlayer? = PlayerProvider.getPlayer(),
    viewModel: ViewerViewModel = viewModel(),
) {
    // Returning before any remember or effect means an inactive page fetches no URL and attaches
    // no listener. Its state is created fresh when the page becomes active.
    if (!isActive) return

    val icons = arrayOf(
        R.drawable.ic_music_01,
        R.drawable.ic_music_02,
        R.drawable.ic_music_03,
        R.drawable.ic_music_04
    )

    // The remember keeps the same SecureRandom instance across recompositions.
    val random = remember { mutableStateOf(SecureRandom()) }

    val showError = remember { mutableStateOf(false) }
    // The icon is picked once per entry into composition. nextInt(4) gives an index from 0 to 3,
    // so the thumbnail stays the same during recompositions.
    val thumbnailResId = remember { mutableStateOf(icons[random.value.nextInt(icons.size)]) }
    // Holds null until getMediaUrl returns. While it is null, no player view is drawn.
    val mediaSourceInfo = remember { mutableStateOf<Pair<PlayType, String>?>(null) }

    // The Unit key makes this run once per entry into composition, so a different file passed
    // later does not trigger a new fetch.
    LaunchedEffect(Unit) {
        mediaSourceInfo.value = viewModel.getMediaUrl(file)
    }

    // The effect returns a PlayerDisposableEffect that holds this same listener, so leaving
    // composition removes exactly what was added here. If player is null, nothing is attached.
    DisposableEffect(Unit) {
        val listener = PlayerStateListener(showError)
        player?.addListener(listener)
        PlayerDisposableEffect(player, listener)
    }

    // first is the PlayType and second is the URL passed to the builder.
    mediaSourceInfo.value?.let {
        val mediaSource = MediaSourceBuilder().createMediaSource(
            fileId = file.fileId,
            url = it.second,
            it.first
        )
        mediaPlayView(
            fileType = FileType.AUDIO,
            mediaSource = mediaSource,
            isControllerVisible = isControllerVisible,
            thumbnailContent = { MusicThumbnailContent(thumbnailResId = thumbnailResId.value) }
        )
    }

    // The flag stays set until the dialog is dismissed, which resets it so a later failure can
    // show the dialog again.
    if (showError.value) {
        MusicErrorDialog(
            onDismissRequest = { showError.value = false },
            file = file
        )
    }
}
