/*
 * Each case builds a RedirectUrlValidator for one URL and one Configuration.Product, LW by
 * default, and checks isAllowedRedirectUrl.
 */
package com.belmevik.workslogin.support

import com.belmevik.workslogin.config.Configuration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The SSO redirect allow-list: only https, only the product's own auth and gateway hosts and their subdomains. */
class RedirectUrlValidatorTest {

    private fun allowed(url: String, product: Configuration.Product = Configuration.Product.LW) =
        RedirectUrlValidator(url, product).isAllowedRedirectUrl()

    @Test
    fun acceptsTheProductsOwnHostsAndSubdomainsOverHttps() {
        // A query string, an upper-case scheme and subdomains of the allowed hosts are all
        // accepted.
        assertTrue(allowed("https://auth.suite.example/sso/return?x=1"))
        assertTrue(allowed("HTTPS://a.gate.suite.example/"))
        assertTrue(allowed("https://auth.public-suite.example/", Configuration.Product.GOV))
        assertTrue(allowed("https://gate.corp-suite.example/", Configuration.Product.NCS))
    }

    @Test
    fun rejectsOtherSchemesHostsLookalikesAndOtherProducts() {
        // The rejections cover plain http, a host that only ends with an allowed name's letters,
        // an allowed host followed by more labels, a URL with no host, text that is no URL, and
        // one product's host checked under another product.
        assertFalse(allowed("http://auth.suite.example/"))
        assertFalse(allowed("https://xauth.suite.example/"))
        assertFalse(allowed("https://auth.suite.example.evil.test/"))
        assertFalse(allowed("https:foo"))
        assertFalse(allowed("not a url at all"))
        assertFalse(allowed("https://auth.corp-suite.example/", Configuration.Product.LW))
        assertFalse(allowed("https://auth.suite.example/", Configuration.Product.GOV))
    }
}
