/*
 * Defines the shape every server address class fills in: subclasses supply one address per tier
 * plus a subdomain, and baseUrl picks one by the tier flags in ServerConfig. The flags are checked
 * in order dev, alpha, stage, CB, with production as the fallback. buildUrl joins prefix,
 * subdomain and domain into an https host, which subclasses can change by overriding domain.
 */
package server.baseurl

import android.net.Uri
import app.common.ServerConfig
import app.util.StringUtils

abstract class ServerBaseUrl {
    abstract val defaultUrl: String
    abstract val productionUrl: String
    abstract val stageUrl: String
    abstract val alphaUrl: String
    abstract val subDomain: String

    val baseUrl: String
        get() =
            with(StringUtils) {
                when {
                    ServerConfig.isDevServer() -> devUrl
                    ServerConfig.isAlphaServer() -> alphaUrl
                    ServerConfig.isStageServer() -> stageUrl
                    ServerConfig.isCbServer() -> defaultUrl
                    else -> productionUrl
                }.appendSuffixIfMissing("/")
            }

    abstract val devUrl: String

    open val domain: String
        get() = "service.example"

    protected fun buildUrl(
        prefix: String? = null,
        subDomain: String? = null,
        path: String? = null,
    ): String {
        // The works.server setting (set by the stand-in servers) points every server at one address;
        // the alias path stays, so each alias keeps its own path there.
        System.getProperty(WORKS_SERVER)?.let { server ->
            return server.trimEnd('/') + path?.let { "/$it" }.orEmpty()
        }
        val uriBuilder =
            Uri
                .Builder()
                .scheme(SCHEME)
                .authority(
                    "${prefix.orEmpty()}${subDomain ?: this.subDomain}.$domain",
                )

        path?.let(uriBuilder::path)
        return with(uriBuilder.build()) {
            toString()
        }
    }

    companion object {
        private const val SCHEME = "https"
        private const val WORKS_SERVER = "works.server"
    }
}
