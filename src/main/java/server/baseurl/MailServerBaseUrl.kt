package server.baseurl

class MailServerBaseUrl : ServerBaseUrl() {
    companion object {
        private const val SUB_DOMAIN = "mail"
        /**
         * CB and stage prefixes end with "." and form separate labels ("cb.mail.service.example").
         * Alpha is joined with "-" ("alpha-mail").
         */
        private const val CB_PREFIX = "cb."
        private const val STAGE_PREFIX = "stage."
        private const val ALPHA_PREFIX = "alpha-"
    }

    override val defaultUrl: String
        get() = buildUrl(prefix = CB_PREFIX)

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
