/*
 * Checks whether a redirect URL may be followed for the configured product. isAllowedRedirectUrl
 * parses the URL and requires an https scheme and a host. It then accepts the host only if it
 * equals, or is a subdomain of, one of the two hosts paired with that product.
 */
package com.belmevik.workslogin.support

import com.belmevik.workslogin.config.Configuration
import java.net.URI
import java.util.Locale

internal class RedirectUrlValidator(
    private val url: String,
    private val product: Configuration.Product
) {

    private companion object {
        private const val HTTPS_SCHEME = "https"

        private const val WORKS_AUTH_HOST = "auth.suite.example"
        private const val WORKS_ALICE_HOST = "gate.suite.example"
        private const val GOV_AUTH_HOST = "auth.public-suite.example"
        private const val GOV_ALICE_HOST = "gate.public-suite.example"
        private const val NCS_AUTH_HOST = "auth.corp-suite.example"
        private const val NCS_ALICE_HOST = "gate.corp-suite.example"
    }

    /**
     * URI.create throws IllegalArgumentException for a malformed string, and the null returned
     * here makes isAllowedRedirectUrl return false.
     */
    private fun parseUri(): URI? {
        return try {
            URI.create(url)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * The leading dot in the suffix check means "x.gate.suite.example" matches but
     * "othergate.suite.example" does not.
     */
    private fun matchesHost(host: String, allowedHost: String): Boolean =
        host == allowedHost || host.endsWith(".$allowedHost")

    fun isAllowedRedirectUrl(): Boolean {
        val uri = parseUri() ?: return false
        // Scheme and host are lowercased with Locale.ROOT, so "HTTPS" passes. A URI with no host,
        // such as one without "//", is rejected.
        if (uri.scheme?.lowercase(Locale.ROOT) != HTTPS_SCHEME) {
            return false
        }
        val host = uri.host?.lowercase(Locale.ROOT) ?: return false

        return when (product) {
            Configuration.Product.NW,
            Configuration.Product.LW -> {
                matchesHost(host, WORKS_AUTH_HOST) || matchesHost(host, WORKS_ALICE_HOST)
            }
            Configuration.Product.GOV -> {
                matchesHost(host, GOV_AUTH_HOST) || matchesHost(host, GOV_ALICE_HOST)
            }
            Configuration.Product.NCS -> {
                matchesHost(host, NCS_AUTH_HOST) || matchesHost(host, NCS_ALICE_HOST)
            }
        }
    }
}
