/*
 * OCR error payload that can be thrown as an Exception. The JSON key "message" fills errorMessage,
 * and data-class equality covers the constructor fields.
 */
package com.belmevik.ocr.model.network

import com.google.gson.annotations.SerializedName

data class OCRError(
    val code: Int = 0,
    val errorType: String = "",
    val errorField: String = "",
    val errorValue: String = "",
    @SerializedName("message") val errorMessage: String = "",
    val subMessage: String = "",
    val planError: Boolean = false
) : Exception()
