/*
 * Builds docviewer server addresses by passing tier prefixes positionally to buildUrl, whose first
 * argument is the prefix.
 */
package server.baseurl

import app.common.ServerConfig

class DocViewerServerBaseUrl : ServerBaseUrl() {
    companion object {
        private const val SUB_DOMAIN = "docviewer"
        private const val DEV_PREFIX = "dev-"
        private const val STAGE_PREFIX = "stage-"
        private const val ALPHA_PREFIX = "alpha-"
    }

    override val defaultUrl: String
        get() = stageUrl

    override val productionUrl: String
        get() = buildUrl()

    override val stageUrl: String
        get() = buildUrl(STAGE_PREFIX)

    override val alphaUrl: String
        get() = buildUrl(ALPHA_PREFIX)

    override val devUrl: String
        get() = if (ServerConfig.isNcsProduct()) buildUrl(DEV_PREFIX) else alphaUrl

    override val subDomain: String
        get() = SUB_DOMAIN
}
