/*
 * Turns the parse call's HTTP response into a Result. Success carries the body, which may be null.
 * Failure carries an OCRError parsed as JSON from the error body, or, when there is no error body,
 * one built from the status code and message.
 */
package com.belmevik.ocr.business_logic.network

import com.google.gson.Gson
import com.belmevik.ocr.model.network.OCRError
import com.belmevik.ocr.model.network.OCRResponse
import okhttp3.MultipartBody

class BusinessCardApiClient(private val api: BusinessCardApi) {
    suspend fun parse(reason: String, image: MultipartBody.Part): Result<OCRResponse?> {
        val resp = api.parseNameCard(reason, image)
        if (resp.isSuccessful) {
            return Result.success(resp.body())
        }
        val err = resp.errorBody()?.let { body ->
            Gson().fromJson(body.charStream(), OCRError::class.java)
        } ?: OCRError(resp.code(), "", "", "", resp.message(), "", false)
        return Result.failure(err)
    }
}
