/*
 * Collects configuration strings through chained setters and turns them into a
 * BusinessCardConfigImpl. Each setter stores one value and returns the same builder, so calls can
 * come in any order before build. The build method creates the config from whatever values are
 * held at that moment and passes the new instance to Config.build before returning it.
 */
package com.belmevik.ocr.integration.config

import com.belmevik.ocr.bridge_interface.config.Config

class BusinessCardConfigBuilder {
    private var acceptLanguages: String = ""
    private var deviceLanguage: String = ""
    private var userAgent: String = ""
    private var serverType: String = ""
    private var captureGuide: String = ""
    private var previewGuide: String = ""

    fun setAcceptLanguages(languages: String): BusinessCardConfigBuilder {
        acceptLanguages = languages
        return this
    }

    fun setDeviceLanguage(language: String): BusinessCardConfigBuilder {
        deviceLanguage = language
        return this
    }

    fun setUserAgent(agent: String): BusinessCardConfigBuilder {
        userAgent = agent
        return this
    }

    /**
     * Only the constant's name is stored, so the config carries ALPHA, STAGE or REAL as plain
     * text.
     */
    fun setServerType(type: BusinessCardServerType): BusinessCardConfigBuilder {
        serverType = type.name
        return this
    }

    fun build(): BusinessCardConfigImpl {
        return BusinessCardConfigImpl(
            acceptLanguages = acceptLanguages,
            deviceLanguage = deviceLanguage,
            userAgent = userAgent,
            serverType = serverType,
            captureGuide = captureGuide,
            previewGuide = previewGuide
        ).also {
            // This runs on every build call, right after the instance is created, so each build
            // hands a new config object to Config.build.
            Config.build(it)
        }
    }

    companion object {
        fun newBuilder(): BusinessCardConfigBuilder = BusinessCardConfigBuilder()
    }
}
