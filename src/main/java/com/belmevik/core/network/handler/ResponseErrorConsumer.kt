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
class ResponseErrorConsumer : Consumer<Throwable> {

    private lateinit var loginSupporter: LoginSupporter
    private lateinit var logType: NetworkLogType
    private lateinit var logoutable: Logoutable

    /**
     * Network errors are only logged. An AuthFailLogoutException is logged and also registers
     * logoutable with loginSupporter. Other throwables are ignored.
     */
    override fun accept(throwable: Throwable) {
        when {
            NetworkLogSupport.isNetworkError(throwable) -> {
                // logType must be assigned before the first accept call, or this lateinit read
                // throws.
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
        private val log: Logger = LoggerFactory.getLogger("Common Core")
    }
}
