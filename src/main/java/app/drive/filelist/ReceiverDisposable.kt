/*
 * Lets a network callback registration be returned as a disposable effect result, unregistering
 * the callback when disposed.
 */
package app.drive.filelist

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.DisposableEffectResult
import app.common.NetworkUtils

class ReceiverDisposable(
    private val context: Context,
    private val callback: ConnectivityManager.NetworkCallback,
) : DisposableEffectResult {

    override fun dispose() {
        NetworkUtils.unregisterNetworkCallback(context, callback)
    }
}
