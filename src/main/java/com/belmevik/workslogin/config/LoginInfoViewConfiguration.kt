/*
 * Carries one flag through a Parcel: writeToParcel stores active as 1 or 0, and CREATOR reads that
 * one int back, so any added field must be written and read in the same order.
 */
package com.belmevik.workslogin.config

import android.os.Parcel
import android.os.Parcelable

/** Options of the login-info screen: [active] shows the two-step verification row. */
data class LoginInfoViewConfiguration(
    val active: Boolean = true,
) : Parcelable {

    /**
     * This is the inverse of active: false hides the two-step verification row.
     */
    fun isTwoStepVerifyHidden(): Boolean = !active

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (active) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginInfoViewConfiguration> = object : Parcelable.Creator<LoginInfoViewConfiguration> {
            override fun createFromParcel(parcel: Parcel) = LoginInfoViewConfiguration(parcel.readInt() == 1)
            override fun newArray(size: Int): Array<LoginInfoViewConfiguration?> = arrayOfNulls(size)
        }
    }
}
