/*
 * Holds one organization entry from OCR output; any field absent when decoded stays an empty
 * string.
 */
package com.belmevik.ocr.model.network

import kotlinx.serialization.Serializable

@Serializable
data class OCROrganization(
    val content: String = "",
    val department: String = "",
    val title: String = ""
): java.io.Serializable
