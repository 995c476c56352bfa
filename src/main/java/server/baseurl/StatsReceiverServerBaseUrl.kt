package server.baseurl

class StatsReceiverServerBaseUrl : ServerBaseUrl() {
    override val defaultUrl: String
        get() = stageUrl

    override val subDomain: String
        get() = SUB_DOMAIN

    override val devUrl: String
        get() = alphaUrl

    override val alphaUrl: String
        get() = buildUrl(prefix = ALPHA_PREFIX)

    override val stageUrl: String
        get() = buildUrl(prefix = STAGE_PREFIX)

    override val productionUrl: String
        get() = buildUrl()

    companion object {
        private const val SUB_DOMAIN = "statsrcv"
        private const val STAGE_PREFIX = "stage-"
        private const val ALPHA_PREFIX = "alpha-"
    }
}
