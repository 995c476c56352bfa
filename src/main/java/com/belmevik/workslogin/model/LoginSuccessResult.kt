/*
 * Holds the identifiers and flags of a successful login, built from a URL's query parameters by
 * fromUrl or rebuilt from a Parcel by CREATOR. writeToParcel and createFromParcel must handle the
 * same fields in the same order: a long, two ints, a string, a presence int followed by the enum
 * name only when present, then the boolean as an int. Numbers that are missing or don't parse
 * become -1.
 */
package com.belmevik.workslogin.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class LoginSuccessResult(
    val userIdNo: Long = -1L,
    val domainId: Int = -1,
    val tenantId: Int = -1,
    val email: String = "",
    val loginSuccessType: LoginSuccessType? = null,
    private val fidoRegisterEnabled: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginSuccessResult) return false

        if (userIdNo != other.userIdNo) return false
        if (domainId != other.domainId) return false
        if (tenantId != other.tenantId) return false
        if (email != other.email) return false
        if (loginSuccessType != other.loginSuccessType) return false
        if (fidoRegisterEnabled != other.fidoRegisterEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes exactly the six fields that equals compares, so equal results always hash alike.
        var result = userIdNo.hashCode()
        result = 31 * result + domainId.hashCode()
        result = 31 * result + tenantId.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (loginSuccessType?.hashCode() ?: 0)
        result = 31 * result + fidoRegisterEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginSuccessResult\n\tuserIdNo : $userIdNo\n\tdomainId : $domainId\n\ttenantId : $tenantId" +
            "\n\temail : $email\n\tloginSuccessType : $loginSuccessType\n\tfidoRegisterEnabled : $fidoRegisterEnabled"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userIdNo)
        dest.writeInt(domainId)
        dest.writeInt(tenantId)
        dest.writeString(email)

        // A null type writes only the 0 flag, so the reader must check the flag before reading a
        // name.
        if (loginSuccessType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(loginSuccessType.name)
        }

        // Any nonzero int reads back as true.
        dest.writeInt(if (fidoRegisterEnabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<LoginSuccessResult> {
        override fun createFromParcel(source: Parcel): LoginSuccessResult = LoginSuccessResult(
            userIdNo = source.readLong(),
            domainId = source.readInt(),
            tenantId = source.readInt(),
            email = source.readString()!!,
            loginSuccessType = if (source.readInt() == 0) {
                null
            } else {
                // Enum valueOf throws IllegalArgumentException if the stored name matches no
                // entry.
                LoginSuccessType.valueOf(source.readString()!!)
            },
            fidoRegisterEnabled = source.readInt() != 0,
        )

        override fun newArray(size: Int): Array<LoginSuccessResult?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where Android looks for it when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LoginSuccessResult> = Creator()

        fun fromUrl(url: String) = Uri.parse(url).let { uri ->
            if (uri.isOpaque) LoginSuccessResult()
            else LoginSuccessResult(
                userIdNo = parseLongOrDefault(uri.getQueryParameter("userIdNo")),
                domainId = parseIntOrDefault(uri.getQueryParameter("domainId")),
                tenantId = parseIntOrDefault(uri.getQueryParameter("tenantId")),
                email = uri.getQueryParameter("email") ?: "",
                loginSuccessType = LoginSuccessType.fromCode(uri.getQueryParameter("mobileLoginType") ?: ""),
                fidoRegisterEnabled = uri.getQueryParameter("fidoRegisterEnabled")?.toBoolean() == true,
            )
        }

        private fun parseLongOrDefault(text: String?) = text?.toLongOrNull() ?: -1L

        private fun parseIntOrDefault(text: String?) = text?.toIntOrNull() ?: -1
    }
}
