package com.belmevik.core.network.dagger

import com.belmevik.core.network.support.annotation.Beta

/**
 * APIs에서 지정할 수 있는 ApiResponseHandler
 */
@Retention(AnnotationRetention.RUNTIME)
@Beta
annotation class ApiResponseHandler
