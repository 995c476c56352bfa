package com.belmevik.core.network.dagger

import com.belmevik.core.network.support.annotation.Beta

/**
 * 서비스별 Service Interfaces
 */
@Beta
interface ServiceType
