package net.rallaro

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Proxy selector that returns [Proxy.NO_PROXY] for every URI,
 * i.e. all connections go direct.
 */
object NoProxySelector : ProxySelector() {
    /**
     * Nothing to record on failure, since no proxy is ever chosen.
     */
    override fun connectFailed(
        uri: URI?,
        sa: SocketAddress?,
        ioe: IOException?
    ) {
    }

    /**
     * A null URI throws; any other URI gets a direct connection.
     */
    override fun select(uri: URI?): List<Proxy> =
        uri?.let { listOf(Proxy.NO_PROXY) }
            ?: throw IllegalArgumentException("uri must not be null")
}
