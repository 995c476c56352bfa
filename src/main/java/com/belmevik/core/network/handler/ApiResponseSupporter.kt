/*
 * Groups holder classes for response handling: Factory keeps a Provider and a map from
 * NetworkLogType subclasses to ServiceErrorMapper, while Handler and Extractor each carry lateinit
 * state for a provider and log type.
 */
package com.belmevik.core.network.handler

import com.belmevik.core.network.auth.LoginSupporter
import com.belmevik.core.network.log.NetworkLogType
import com.belmevik.core.network.mapper.ApiResponseExtractMapper
import com.belmevik.core.network.support.annotation.Beta

@Beta
class ApiResponseSupporter {

    /**
     * Map keys are Class objects, so a lookup matches only the exact log type class.
     */
    @Beta
    class Factory(
        private val provider: Provider,
        private val serviceErrorMapperContainer: Map<Class<out NetworkLogType>, ApiResponseExtractMapper.ServiceErrorMapper>
    )


    @Beta
    class Provider(private val loginSupporter: LoginSupporter)

    @Beta
    class Handler {
        private lateinit var provider: Provider
        private lateinit var logType: NetworkLogType
    }

    @Beta
    class Extractor {
        /**
         * Reading any of these lateinit fields before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var provider: Provider
        private lateinit var logType: NetworkLogType
        private lateinit var serviceErrorMapper: ApiResponseExtractMapper.ServiceErrorMapper
    }


}
