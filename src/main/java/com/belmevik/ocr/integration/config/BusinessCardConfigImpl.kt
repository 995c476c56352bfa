/*
 * Holds the six configuration strings given at construction and returns each one unchanged through
 * the matching Config getter; nothing here changes them afterwards.
 */
package com.belmevik.ocr.integration.config

import com.belmevik.ocr.bridge_interface.config.Config

class BusinessCardConfigImpl(
    private val acceptLanguages: String,
    private val deviceLanguage: String,
    private val userAgent: String,
    private val serverType: String,
    private val captureGuide: String,
    private val previewGuide: String
) : Config {

    override fun getUserAgent(): String = userAgent

    override fun getDeviceLanguage(): String = deviceLanguage

    override fun getAcceptLanguages(): String = acceptLanguages

    override fun getServerType(): String = serverType

    override fun getCaptureGuide(): String = captureGuide

    override fun getPreviewGuide(): String = previewGuide
}
