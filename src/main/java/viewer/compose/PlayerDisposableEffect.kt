/*
 * Removes the listener from the player when the effect leaves composition, and does nothing if
 * player is null.
 */
package viewer.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposableEffect(
    private val player: ExoPlayer?,
    private val listener: PlayerStateListener
) : DisposableEffectResult {
    override fun dispose() {
        player?.removeListener(listener)
    }
}
