/*
 * Builds drive API server addresses with a separate dev- host for every product, choosing the
 * subdomain on each read from ServerConfig's NCS flag.
 */
package server.baseurl

import app.common.ServerConfig

class DriveServerBaseUrl : ServerBaseUrl() {
    companion object {
        const val SUB_DOMAIN = "api.drive"
        const val NCS_SUB_DOMAIN = "api.ndrive"
        private const val DEV_PREFIX = "dev-"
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
        get() = buildUrl(prefix = DEV_PREFIX)

    override val subDomain: String
        get() = if (ServerConfig.isNcsProduct()) NCS_SUB_DOMAIN else SUB_DOMAIN
}
