/*
 * Player listener that writes ExoPlayer state into three Compose flags owned by the caller, which
 * reads them to swap thumbnail, player view and error dialog. Only the ready and ended states
 * change flags, and buffering or idle leave them as they are.
 */
package viewer.compose

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class VideoPlayerListener(
    private val isLoading: MutableState<Boolean>,
    private val isReady: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>,
) : Player.Listener {

    // Hides the thumbnail once playback is ready; shows it and the controller again when playback ends.
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        when (player.playbackState) {
            Player.STATE_READY -> {
                isLoading.value = false
            }

            Player.STATE_ENDED -> {
                isLoading.value = true
                isReady.value = true
            }

            else -> {}
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Set here but never cleared here; the flag's owner resets it when its dialog is
        // dismissed.
        hasError.value = true
    }
}
