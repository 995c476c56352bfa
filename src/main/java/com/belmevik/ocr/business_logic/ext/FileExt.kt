/*
 * Wraps a file as a multipart form part named image, using the file's own name and sending its
 * whole content as the body.
 */
package com.belmevik.ocr.business_logic.ext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

fun File.toImagePart(): MultipartBody.Part {
    return MultipartBody.Part.createFormData(
        "image",
        this.name,
        this.asRequestBody("multipart/form-data".toMediaType())
    )
}
