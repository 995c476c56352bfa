/*
 * Effect result that detaches the listener from the player when the effect leaves composition;
 * with a null player, disposal does nothing.
 */
package viewer.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerListenerDisposable(
    private val player: ExoPlayer?,
    private val listener: VideoPlayerListener
) : DisposableEffectResult {

    override fun dispose() {
        player?.removeListener(listener)
    }
}
