package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/**
 * Holds the one ExoPlayer that the viewer's video and music screens and ViewerViewModel share.
 * [init] builds it (the Application calls it); until then [getPlayer] gives null.
 */
object PlayerProvider {

    private var player: ExoPlayer? = null

    @Synchronized
    fun init(context: Context) {
        if (player == null) player = ExoPlayer.Builder(context.applicationContext).build()
    }

    fun getPlayer(): ExoPlayer? = player
}
