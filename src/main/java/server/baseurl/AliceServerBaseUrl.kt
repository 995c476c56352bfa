package server.baseurl

import com.rennedex.works.drive.common.api.url.AliceAlias

class AliceServerBaseUrl(private val alias: AliceAlias) : ServerBaseUrl() {
    companion object {
        private const val SUB_DOMAIN = "alice"
        private const val STAGE_PREFIX = "stage-"
        private const val ALPHA_PREFIX = "test-"
    }

    override val defaultUrl: String
        get() = productionUrl

    override val productionUrl: String
        get() = buildUrl(path = alias.value)

    override val stageUrl: String
        get() = buildUrl(prefix = STAGE_PREFIX, path = alias.value)

    override val alphaUrl: String
        get() = buildUrl(prefix = ALPHA_PREFIX, path = alias.value)

    /**
     * The DRIVE and DOCVIEWER aliases take the dev address of their own server, which carries no
     * alias path; every other alias falls back to the test- alpha address.
     */
    override val devUrl: String
        get() =
            when (alias) {
                AliceAlias.DRIVE -> DriveServerBaseUrl().devUrl
                AliceAlias.DOCVIEWER -> DocViewerServerBaseUrl().devUrl
                else -> alphaUrl
            }

    override val subDomain: String
        get() = SUB_DOMAIN
}
