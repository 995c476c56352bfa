package server.baseurl

class AuthServerBaseUrl : ServerBaseUrl() {
    companion object {
        private const val SUB_DOMAIN = "auth"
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

    override val subDomain: String
        get() = SUB_DOMAIN
}
