/*
 * Serializable OCR result that pairs a private type code with its content text, both defaulting to
 * empty strings. Gson reads them under keys identical to the property names.
 */
package com.belmevik.ocr.model.network

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
class OCRBase(
    @SerializedName("typeCode") private val typeCode: String = "",
    @SerializedName("content") private val content: String = ""
) : JavaSerializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OCRBase) return false
        if (typeCode != other.typeCode) return false
        return content == other.content
    }

    /**
     * Combines the two fields as 31 * typeCode + content, the same fields equals compares, so
     * equal objects hash alike.
     */
    override fun hashCode(): Int {
        return 31 * typeCode.hashCode() + content.hashCode()
    }

    override fun toString(): String {
        return "OCRBase(typeCode=$typeCode, content=$content)"
    }
}
