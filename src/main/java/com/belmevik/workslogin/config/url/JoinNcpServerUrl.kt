/*
 * Builds the join-type page URL on a fixed www host and adds a beta- prefix only for ALPHA; GOV
 * and NCS return an empty string.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

internal class JoinNcpServerUrl : ServerUrl() {

    override fun getPhasePrefix(phase: Configuration.Phase): String {
        return when (phase) {
            // STAGE, REAL and CB all fall to the else branch, so they share the unprefixed host.
            Configuration.Phase.ALPHA -> "beta-"
            else -> ""
        }
    }

    override fun getPath(): String {
        return "/join/type"
    }

    override fun getGovUrl(prefixPhase: String?, path: String?): String {
        return ""
    }

    override fun getLwUrl(prefixPhase: String?, path: String?): String {
        return "https://${prefixPhase}www.rennedex.com$path"
    }

    override fun getNcsUrl(prefixPhase: String?, path: String?): String {
        return ""
    }

    override fun getNwUrl(prefixPhase: String?, path: String?): String {
        return "https://${prefixPhase}www.rennedex.com$path"
    }

}
