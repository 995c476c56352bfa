/*
 * Collects what OCR read from one source: a name plus lists of organizations, telephones, web
 * sites, emails and locations.
 */
package com.belmevik.ocr.model.network

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to empty mutable lists that callers can
 * append to in place.
 */
@Serializable
data class OCRResponse(
    var name: OCRName = OCRName(),
    var organizations: MutableList<OCROrganization> = mutableListOf(),
    var telephones: MutableList<OCRBase> = mutableListOf(),
    var webSites: MutableList<OCRBase> = mutableListOf(),
    var emails: MutableList<OCRBase> = mutableListOf(),
    var locations: MutableList<OCRBase> = mutableListOf()
): java.io.Serializable
