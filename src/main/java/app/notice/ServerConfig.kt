/*
 * Builds the notice service's app name, host, service name and cookie attributes from the product
 * and server checks in app.common.ServerConfig. Each getter re-evaluates those checks on every
 * call, so results follow the current settings.
 */
package app.notice

sealed class ServerConfig {

    companion object {

        private const val NW_APP_NAME = "YOUR_NW_APP_NAME"
        private const val LW_APP_NAME = "YOUR_LW_APP_NAME"
        private const val NCS_APP_NAME = "YOUR_NCS_APP_NAME"

        private const val SERVICE_NAME = "ndrive"

        private const val ncsDomain = "ndnotiapi.intranet.example"
        private const val lwAndNwDomain = "ndnotiapi.office.example"

        private const val SERVER_STAGE = "stage-"
        private const val SERVER_ALPHA = "alpha-"

        /**
         * The NCS check is tested before isLineWorksProduct; any other product falls through to
         * NW_APP_NAME.
         */
        fun getAppName() =
            when {
                app.common.ServerConfig.isNcsProduct() -> {
                    // NCS
                    NCS_APP_NAME
                }

                app.common.ServerConfig.isLineWorksProduct() -> {
                    // LW
                    LW_APP_NAME
                }

                else -> {
                    // NW
                    NW_APP_NAME
                }
            }

        /**
         * The base host is picked by product and then prefixed by server type, dev and alpha
         * sharing alpha-; e.g. an NCS product on stage gives stage-ndnotiapi.intranet.example.
         */
        fun getServerDomain() =
            run {
                val baseDomain = when {
                    app.common.ServerConfig.isNcsProduct() -> ncsDomain
                    else -> lwAndNwDomain
                }

                when {
                    app.common.ServerConfig.isDevServer() || app.common.ServerConfig.isAlphaServer() -> "$SERVER_ALPHA$baseDomain"
                    app.common.ServerConfig.isStageServer() -> "$SERVER_STAGE$baseDomain"
                    else -> baseDomain
                }
            }

        fun getServiceName() = SERVICE_NAME

        fun getCookieDomain() =
            // The works.server setting (the stand-in servers) takes the place of the notice host.
            System.getProperty("works.server")?.let { "domain=${java.net.URI(it).host}; " } ?: when {
                app.common.ServerConfig.isNcsProduct() -> {
                    "domain=intranet.example; "
                }
                else -> {
                    "domain=office.example; "
                }
            }

        fun getCookiePath() = "path=/;"
    }
}
