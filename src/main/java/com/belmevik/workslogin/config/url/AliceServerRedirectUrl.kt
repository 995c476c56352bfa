/*
 * Builds the alice redirect URL: the phase picks a host label, the alias code forms the path, and
 * ServerUrl.getUrl hands both to the builder for the configured product, which adds that product's
 * domain.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration

internal class AliceServerRedirectUrl(
    private val aliceAlias: AliceAlias
) : ServerUrl() {

    override fun getPhasePrefix(phase: Configuration.Phase): String {
        return when (phase) {
            Configuration.Phase.ALPHA -> "alpha-alice"
            Configuration.Phase.STAGE -> "stage-alice"
            // REAL and CB map to the same label, so those two phases produce the same URL.
            Configuration.Phase.REAL -> "alice"
            Configuration.Phase.CB -> "alice"
        }
    }

    override fun getPath(): String {
        // The leading slash is needed because every builder appends the path right after the
        // domain.
        return "/r/${aliceAlias.code}"
    }

    override fun getGovUrl(prefixPhase: String?, path: String?): String {
        return "https://$prefixPhase.gov-naverworks.com$path"
    }

    override fun getLwUrl(prefixPhase: String?, path: String?): String {
        return "https://$prefixPhase.worksmobile.com$path"
    }

    override fun getNcsUrl(prefixPhase: String?, path: String?): String {
        return "https://$prefixPhase.navercorp.com$path"
    }

    override fun getNwUrl(prefixPhase: String?, path: String?): String {
        return "https://$prefixPhase.worksmobile.com$path"
    }

}
