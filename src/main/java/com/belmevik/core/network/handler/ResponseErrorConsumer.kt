/*
 * Reacts to failed API calls. Network errors are only logged as warnings, while an
 * AuthFailLogoutException is logged and also hands this instance's Logoutable to LoginSupporter.
 * Any other throwable is ignored.
 */
package com.belmevik.core.network.handler

import com.belmevik.core.network.auth.AuthFailLogoutException
import com.belmevik.core.network.auth.LoginSupporter
import com.belmevik.core.network.auth.Logoutable
import com.belmevik.core.network.log.NetworkLogSupport
import com.belmevik.core.network.log.NetworkLogType
import com.belmevik.core.network.support.annotation.Beta
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import androidx.core.util.Consumer

@Beta
class ResponseErrorConsumer(
    private val loginSupporter: LoginSupporter,
    private val logType: NetworkLogType,
    private val logoutable: Logoutable
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // The network-error branch is checked first, so a throwable that matches both cases is
        // only logged.
        when {
            NetworkLogSupport.isNetworkError(throwable) -> {
                log.warn(throwable) { "network error :  (${logType.loggerName})" }
            }
            else -> {
                if (throwable is AuthFailLogoutException) {
                    log.warn(throwable) { "auth error :  (${logType.loggerName})" }
                    loginSupporter.addLogoutable(logoutable)
                }
            }
        }
    }

    companion object {
        /**
         * One logger is shared by all instances, and the log type name tags each message.
         */
        private val log: Logger = LoggerFactory.getLogger("Common Core")
    }
}
