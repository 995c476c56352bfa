/*
 * Builds the auth server base URL with no path; the phase prefix ends in a hyphen, or is empty for
 * REAL, so it is joined straight onto the host name.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

internal class AuthServerUrl : ServerUrl() {

    override fun getPhasePrefix(phase: Configuration.Phase): String {
        return when (phase) {
            Configuration.Phase.ALPHA -> "alpha-"
            Configuration.Phase.STAGE -> "stage-"
            Configuration.Phase.REAL -> ""
            Configuration.Phase.CB -> "cb-works-"
        }
    }

    override fun getGovUrl(prefixPhase: String?, path: String?): String {
        // The path argument is ignored here, and getPath keeps its empty default.
        return "https://${prefixPhase}auth.gov-naverworks.com"
    }

    override fun getLwUrl(prefixPhase: String?, path: String?): String {
        return "https://${prefixPhase}auth.worksmobile.com"
    }

    override fun getNcsUrl(prefixPhase: String?, path: String?): String {
        // NCS host labels depend on the phase: CB gives cb-works-auth, ALPHA gives
        // alpha-enterprise-auth and REAL gives plain enterprise-auth.
        val authPhase = if (prefixPhase == "cb-works-") {
            prefixPhase + "auth"
        } else {
            prefixPhase + "enterprise-auth"
        }
        return "https://$authPhase.navercorp.com"
    }

    override fun getNwUrl(prefixPhase: String?, path: String?): String {
        return "https://${prefixPhase}auth.worksmobile.com"
    }

}
