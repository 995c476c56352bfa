/*
 * Builds the contact web base URL by putting the phase prefix directly before the contact host
 * label; STAGE and CB use a prefix ending in a dot, so they become a separate domain level instead
 * of a hyphenated label.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

internal class ContactWebServerUrl : ServerUrl() {

    override fun getPhasePrefix(phase: Configuration.Phase): String {
        return when (phase) {
            Configuration.Phase.ALPHA -> "alpha-"
            Configuration.Phase.STAGE -> "stage." // last dot
            Configuration.Phase.REAL -> ""
            Configuration.Phase.CB -> "cb." // last dot
        }
    }

    override fun getGovUrl(prefixPhase: String?, path: String?): String {
        // For GOV, any prefix starting with stage is rewritten to stage-, so STAGE gives
        // stage-contact instead of stage.contact; ALPHA, REAL and CB pass through unchanged.
        val contactWebPhase = if (prefixPhase?.startsWith("stage") == true) {
            "stage-"
        } else {
            prefixPhase
        }
        return "https://${contactWebPhase}contact.gov-naverworks.com"
    }

    override fun getLwUrl(prefixPhase: String?, path: String?): String {
        return "https://${prefixPhase}contact.worksmobile.com"
    }

    override fun getNcsUrl(prefixPhase: String?, path: String?): String {
        return "https://${prefixPhase}contact.navercorp.com"
    }

    override fun getNwUrl(prefixPhase: String?, path: String?): String {
        return "https://${prefixPhase}contact.worksmobile.com"
    }

}
