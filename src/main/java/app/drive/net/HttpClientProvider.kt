/*
 * Builds a single OkHttpClient when the companion is first loaded, with 30-second connect and read
 * timeouts. The sealed class only serves as a holder for it.
 */
package app.drive.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Provides the shared [OkHttpClient] instance.
 */
internal sealed class HttpClientProvider {

    companion object {

        val client: OkHttpClient = run {
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS)
            clientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS)
            clientBuilder.build()
        }
    }
}
