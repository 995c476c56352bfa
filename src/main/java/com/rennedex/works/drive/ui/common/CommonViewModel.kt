package com.rennedex.works.drive.ui.common

import android.content.Context
import androidx.lifecycle.ViewModel
import app.common.NetworkStateCallback
import app.common.NetworkUtils
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/** Whether the device has a network, as the viewers read it to tell a playback error's cause. */
data class CommonState(
    val isNetworkConnected: Boolean = true,
)

/**
 * Holds the network state: read once when created, then kept by a network callback until the
 * ViewModel is cleared.
 */
class CommonViewModel(
    private val context: Context,
) : ViewModel(), ContainerHost<CommonState, Nothing> {
    override val container: Container<CommonState, Nothing> =
        container(CommonState(NetworkUtils.hasAnyTransport(context)))

    private val callback = object : NetworkStateCallback() {
        override fun onNetworkAvailable() = update(true)
        override fun onNetworkLost() = update(NetworkUtils.hasAnyTransport(context))
    }

    init {
        NetworkUtils.registerNetworkCallback(context, callback)
    }

    private fun update(connected: Boolean) {
        intent { reduce { state.copy(isNetworkConnected = connected) } }
    }

    override fun onCleared() {
        NetworkUtils.unregisterNetworkCallback(context, callback)
        super.onCleared()
    }
}
