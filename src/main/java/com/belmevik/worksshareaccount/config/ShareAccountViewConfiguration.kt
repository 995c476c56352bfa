/*
 * Lets a logo drawable resource id travel between Android components: writeToParcel stores it as a
 * single int and Creator rebuilds the object from that int.
 */
package com.belmevik.worksshareaccount.config

import android.os.Parcel
import android.os.Parcelable
import com.belmevik.worksloginresource.R

@Suppress("UNUSED")
data class ShareAccountViewConfiguration(
    val logoImage: Int = R.drawable.default_logo
): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShareAccountViewConfiguration> = Creator()

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(logoImage)
    }

    class Creator: Parcelable.Creator<ShareAccountViewConfiguration> {

        override fun createFromParcel(parcel: Parcel): ShareAccountViewConfiguration {

            // Reads the only value writeToParcel wrote, so the two must stay in step.
            val logoImage = parcel.readInt()

            return ShareAccountViewConfiguration(
                logoImage = logoImage
            )
        }

        override fun newArray(size: Int): Array<ShareAccountViewConfiguration?> {
            return arrayOfNulls(size)
        }

    }

}
