/*
 * Builds the join URL, whose host label carries the phase and which has no path; only LW and NW
 * produce a URL.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

internal class JoinGsaasServerUrl : ServerUrl() {

    override fun getPhasePrefix(phase: Configuration.Phase): String {
        return when (phase) {
            Configuration.Phase.ALPHA -> "alpha-join"
            Configuration.Phase.STAGE -> "stage-join"
            else -> "join"
        }
    }

    override fun getGovUrl(prefixPhase: String?, path: String?): String {
        return ""
    }

    override fun getLwUrl(prefixPhase: String?, path: String?): String {
        // The prefix already holds the full host label, so the domain follows it after a dot.
        return "https://$prefixPhase.worksmobile.com"
    }

    override fun getNcsUrl(prefixPhase: String?, path: String?): String {
        return ""
    }

    override fun getNwUrl(prefixPhase: String?, path: String?): String {
        return "https://$prefixPhase.worksmobile.com"
    }

}
