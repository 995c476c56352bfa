package server.baseurl

import app.common.ServerConfig

class AdminServerBaseUrl : ServerBaseUrl() {
    companion object {
        private const val SUB_DOMAIN = "admin"
        private const val SUB_DOMAIN_NCS = "works-admin"
        private const val STAGE_PREFIX = "stage-"
        private const val ALPHA_PREFIX = "alpha-"
    }

    override val defaultUrl: String
        get() = stageUrl

    override val productionUrl: String
        get() = buildUrl()

    override val stageUrl: String
        get() = buildUrl(prefix = STAGE_PREFIX)

    override val alphaUrl: String
        get() = buildUrl(prefix = ALPHA_PREFIX)

    override val devUrl: String
        get() = alphaUrl

    /**
     * NCS products get works-admin instead, and ServerConfig is read again on every access.
     */
    override val subDomain: String
        get() = if (ServerConfig.isNcsProduct()) SUB_DOMAIN_NCS else SUB_DOMAIN
}
