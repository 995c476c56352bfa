/*
 * Holds a person's name as first and last parts plus their phonetic readings, each defaulting to
 * an empty string. It is marked for both kotlinx and Java serialization, and Gson reads it under
 * keys identical to the property names. Equality, hashing and text output are written out by hand.
 */
package com.belmevik.ocr.model.network

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
class OCRName(
    @SerializedName("firstName") val firstName: String = "",
    @SerializedName("lastName") val lastName: String = "",
    @SerializedName("phoneticFirstName") val phoneticFirstName: String = "",
    @SerializedName("phoneticLastName") val phoneticLastName: String = ""
) : JavaSerializable {

    /**
     * Equal only when all four name strings match exactly, so two instances built from the same
     * parts compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OCRName) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (phoneticFirstName != other.phoneticFirstName) return false
        return phoneticLastName == other.phoneticLastName
    }

    /**
     * Folds the four fields in order with multiplier 31, so swapping the first and last names
     * usually changes the hash.
     */
    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + phoneticFirstName.hashCode()
        result = 31 * result + phoneticLastName.hashCode()
        return result
    }

    /**
     * Lists all four fields by name; empty values print as nothing after the equals sign.
     */
    override fun toString(): String {
        return "OCRName(firstName=$firstName, lastName=$lastName, phoneticFirstName=$phoneticFirstName, phoneticLastName=$phoneticLastName)"
    }
}
