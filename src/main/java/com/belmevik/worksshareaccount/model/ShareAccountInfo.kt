/*
 * Parcelable summary of an account's username, id, last update time and selected flag.
 * writeToParcel and Creator.createFromParcel must keep the same field order and types, because a
 * Parcel is read back in the order it was written.
 */
package com.belmevik.worksshareaccount.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ShareAccountInfo constructor(
    val username: String,
    val id: String,
    val lastUpdate: Date,
    val selected: Boolean
): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShareAccountInfo> = Creator()

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(username)
        dest.writeString(id)
        // The Date goes through Java serialization, so the reader must use readSerializable and
        // cast back to Date.
        dest.writeSerializable(lastUpdate)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (selected) 1 else 0)
    }

    class Creator: Parcelable.Creator<ShareAccountInfo> {

        override fun createFromParcel(parcel: Parcel): ShareAccountInfo {

            val username = parcel.readString()
            val id = parcel.readString()
            val lastUpdate = parcel.readSerializable() as Date
            val selected = parcel.readInt() != 0

            return ShareAccountInfo(
                username = username!!,
                id = id!!,
                lastUpdate = lastUpdate,
                selected = selected
            )
        }

        override fun newArray(size: Int): Array<ShareAccountInfo?> {
            return arrayOfNulls(size)
        }

    }

}
