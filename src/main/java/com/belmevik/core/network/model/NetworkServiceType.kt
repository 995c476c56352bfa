/*
 * Defines the closed set of service types, each supplying its loggerName as a log tag, and only
 * Common exists.
 */
package com.belmevik.core.network.model

import com.belmevik.core.network.dagger.ServiceType
import com.belmevik.core.network.log.NetworkLogType
import com.belmevik.core.network.support.annotation.Beta

/**
 * 서비스 타입과 그 로그 태그 정의
 */
@Beta
sealed class NetworkServiceType(override val loggerName: String) : NetworkLogType, ServiceType {
    object Common : NetworkServiceType("Common")
}
