/*
 * Describes a failure as a code, a message and an optional cause, and can be carried in a Parcel;
 * fromThrowable sorts a throwable into one of three codes before wrapping it.
 */
package com.belmevik.workslogin.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonParseException
import com.belmevik.core.network.log.NetworkLogSupport

data class Error(
    val code: String = "",
    val message: String = UNKNOWN,

    val throwable: Throwable? = null
) : Parcelable {

    companion object {
        const val LOGOUT_PREPROCESS_JOB_FAIL = "LOGOUT_PREPROCESS_JOB_FAIL"
        private const val UNKNOWN = "UNKNOWN"
        private const val NETWORK_FAIL = "NETWORK_FAIL"
        private const val JSON_PARING_FAIL = "JSON_PARING_FAIL"

        @Suppress("CascadeIf")
        fun fromThrowable(throwable: Throwable?): Error {
            // The JSON check runs first, so a JsonParseException is reported as JSON_PARING_FAIL
            // even if NetworkLogSupport would also count it as a network error.
            return if (throwable is JsonParseException) {
                Error(
                    code = JSON_PARING_FAIL,
                    message = JSON_PARING_FAIL,
                    throwable = throwable
                )
            } else if (throwable != null && NetworkLogSupport.isNetworkError(throwable)) {
                Error(
                    code = NETWORK_FAIL,
                    message = NETWORK_FAIL,
                    throwable = throwable
                )
            } else {
                // A null throwable, or one without a message, yields UNKNOWN for both the code and
                // the message.
                Error(
                    code = UNKNOWN,
                    message = throwable?.message ?: UNKNOWN,
                    throwable = throwable
                )
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Error> = object : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // Fields are read in the same order writeToParcel writes them; code and message
                // are non-null when written, so the assertions hold for parcels written by this
                // class.
                return Error(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as Throwable?
                )
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(code)
            writeString(message)
            writeSerializable(throwable)
        }
    }
}
