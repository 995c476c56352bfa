/*
 * Carries five string values and two color ints as a Parcelable, so an instance can be passed
 * between Android components. writeToParcel writes the five strings and then the two ints, and the
 * nested Creator reads them back in exactly that order. CREATOR exposes that Creator as the static
 * field the platform looks up when unmarshalling. Equality, hashing and toString cover all seven
 * properties.
 */
package com.belmevik.workslogin.config

import android.os.Parcel
import android.os.Parcelable

class UnJoinedInfo(
    val guestType: String,
    val domainId: String,
    val tenantId: String,
    val hashCode: String,
    val instance: String,
    val backButtonColor: Int,
    val backgroundColor: Int
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnJoinedInfo) return false

        if (guestType != other.guestType) return false
        if (domainId != other.domainId) return false
        if (tenantId != other.tenantId) return false
        if (hashCode != other.hashCode) return false
        if (instance != other.instance) return false
        if (backButtonColor != other.backButtonColor) return false
        return backgroundColor == other.backgroundColor
    }

    override fun hashCode(): Int {
        var result = guestType.hashCode()
        result = 31 * result + domainId.hashCode()
        result = 31 * result + tenantId.hashCode()
        // Here hashCode is the String property, not this method, so this mixes in that string's
        // hash.
        result = 31 * result + hashCode.hashCode()
        result = 31 * result + instance.hashCode()
        result = 31 * result + backButtonColor.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "UnJoinedInfo(guestType=$guestType, domainId=$domainId, tenantId=$tenantId, hashCode=$hashCode, instance=$instance, backButtonColor=$backButtonColor, backgroundColor=$backgroundColor)"
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the wire format; any change must be mirrored in createFromParcel, or
     * values shift into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guestType)
        dest.writeString(domainId)
        dest.writeString(tenantId)
        dest.writeString(hashCode)
        dest.writeString(instance)
        dest.writeInt(backButtonColor)
        dest.writeInt(backgroundColor)
    }

    class Creator : Parcelable.Creator<UnJoinedInfo> {
        override fun createFromParcel(parcel: Parcel): UnJoinedInfo {
            // Reads back in the same order that writeToParcel writes; the !! throws if a string
            // slot holds null, which writeToParcel never writes because every string property is
            // non-null.
            return UnJoinedInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UnJoinedInfo?> {
            // The platform uses this to size typed arrays when unparcelling arrays, and every slot
            // starts as null.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnJoinedInfo> = Creator()
    }
}
