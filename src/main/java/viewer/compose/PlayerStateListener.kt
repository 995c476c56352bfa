/*
 * Sets the shared showError flag when playback fails, either through a reported player error or by
 * ending at position zero.
 */
package viewer.compose

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerStateListener(
    private val showError: MutableState<Boolean>
) : Player.Listener {
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        // Playback ended without any progress: treat it as a failure
        if (player.playbackState == Player.STATE_ENDED && player.currentPosition == 0L) {
            showError.value = true
        }
    }

    /**
     * Every PlaybackException sets the flag. This class never clears it; the flag's owner does
     * that.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        showError.value = true
    }
}
