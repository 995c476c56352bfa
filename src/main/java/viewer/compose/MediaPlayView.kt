/*
 * Mirrors the shared ExoPlayer into Compose state and draws a controller from it. A source effect
 * hands the media to the player, a listener effect copies play state, position and duration into
 * three remembered states, and the seek bar and time label read only those states. A drag on the
 * seek bar writes the position first and then seeks the player, so the thumb follows the finger
 * before the player reports back. With a null player every player call is skipped, and the
 * controller shows 0:00 / 0:00 with a paused icon.
 */
package viewer.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import app.player.PlayerProvider
import com.rennedex.works.drive.data.model.FileType

/**
 * Plays a video or music file on the shared player: the source is handed to the player when the
 * page shows, [isPlayable] decides whether it starts at once (mobile-data rules), and while the
 * controller is visible a play/pause button and a seek bar sit at the bottom. [thumbnailContent]
 * is drawn under the player's own content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun mediaPlayView(
    fileType: FileType,
    mediaSource: MediaSource,
    isControllerVisible: MutableState<Boolean>,
    isPlayable: () -> Boolean = { true },
    thumbnailContent: @Composable () -> Unit,
    playerContent: @Composable () -> Unit = MediaPlaySingletons.emptyPlayerContent,
    player: ExoPlayer? = PlayerProvider.getPlayer(),
) {
    // Written by the listener below, and in the case of position also by a slider drag. All three
    // reset when this composable leaves the composition.
    var isPlaying by remember { mutableStateOf(false) }
    var position by remember { mutableFloatStateOf(0f) }
    // Stays 0 until the player knows the length. The slider range and the time label both handle
    // that 0.
    var duration by remember { mutableFloatStateOf(0f) }

    // Keyed on mediaSource, so a new source replaces the player's current one. isPlayable is read
    // once here. When it is false, the source is prepared but waits paused for the play button.
    LaunchedEffect(mediaSource) {
        // The source is set before prepare, so prepare loads this source and not the previous one.
        player?.setMediaSource(mediaSource)
        player?.prepare()
        if (isPlayable()) player?.play()
    }

    // The seek bar follows the player's events: play state, position jumps and the duration once known.
    DisposableEffect(player) {
        // onEvents runs after each batch of player events and re-reads all three values each time.
        // One callback therefore covers play/pause, seeks and the duration arriving.
        val listener = object : Player.Listener {
            override fun onEvents(p: Player, events: Player.Events) {
                isPlaying = p.isPlaying
                // Negative positions are raised to 0, so the slider value never falls below the
                // range start.
                position = p.currentPosition.coerceAtLeast(0).toFloat()
                // A duration that is unknown or not positive (such as C.TIME_UNSET) becomes 0.
                duration = p.duration.takeIf { it > 0 }?.toFloat() ?: 0f
            }
        }
        // Keyed on player, so passing another player removes the listener from the old one before
        // it is added to the new one.
        player?.addListener(listener)
        onDispose { player?.removeListener(listener) }
    }

    // Children draw in order: the thumbnail at the bottom, the player's content over it, and the
    // controller on top.
    Box(modifier = Modifier.fillMaxSize()) {
        thumbnailContent()
        playerContent()
        // Reading the caller's MutableState here makes each toggle recompose and show or hide the
        // controller.
        if (isControllerVisible.value) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                // Values are milliseconds as floats. The range end is at least 1, so an unknown
                // duration of 0 gives 0..1 instead of an empty range. Dragging to 45000.7 sets
                // position at once and seeks to 45000.
                Slider(
                    value = position,
                    onValueChange = { value ->
                        position = value
                        player?.seekTo(value.toLong())
                    },
                    valueRange = 0f..duration.coerceAtLeast(1f),
                    thumb = MediaPlaySingletons.sliderThumb,
                    track = if (fileType == FileType.AUDIO) MediaPlaySingletons.audioSliderTrack else MediaPlaySingletons.videoSliderTrack,
                )
                // Play/pause button and the elapsed/total time label, side by side.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(
                        onClick = {
                            if (isPlaying) {
                                // Pausing is always allowed, whatever isPlayable says.
                                player?.pause()
                            } else if (isPlayable()) {
                                // Play is only started when isPlayable allows it, so under the
                                // mobile-data rules a tap here does nothing.
                                player?.play()
                            }
                        },
                    ) {
                        // The icon follows isPlaying as reported by the listener, not the tap, so
                        // it flips only once the player has changed state.
                        if (isPlaying) {
                            Text(text = "II", color = Color.White)
                        } else {
                            Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = null, tint = Color.White)
                        }
                    }
                    // With position 75000 and duration 0 this reads 1:15 / 0:00.
                    Text(text = "${formatTime(position)} / ${formatTime(duration)}", color = Color.White)
                }
            }
        }
    }
}

/** m:ss of a position in milliseconds, e.g. 75000 gives 1:15. */
private fun formatTime(millis: Float): String {
    // Truncates toward zero, so 59999 ms shows as 0:59.
    val seconds = (millis / 1000).toLong()
    // Minutes are not split into hours: 3723000 ms gives 3723 s and shows as 62:03.
    return "%d:%02d".format(seconds / 60, seconds % 60)
}
