/*
 * Holds one registered login account as a value that stays fixed except for the temp-ID flag, and
 * makes it passable between Android components through Parcelable. The secondary constructor
 * builds an account from a login result, stamping the current time and wrapping raw cookie strings
 * in CookieData. writeToParcel and CREATOR must keep the same field order, since a parcel carries
 * no field names. equals and hashCode cover every constructor field, lastUpdate included, so two
 * accounts built from the same login result at different moments are not equal.
 */
package com.belmevik.workslogin.account

import android.os.Parcel
import android.os.Parcelable
import com.belmevik.workslogin.model.AccountState
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.cookie.CookieData
import com.belmevik.workslogin.support.LoginEncodeSupport
import okhttp3.Cookie
import java.util.Date
import java.util.Locale

/**
 * 워크스에 등록된 단일 계정 정보.
 *
 * - [loginType] : 계정 등록할 때 사용한 로그인 방식
 * - [userId] : 로그인 아이디
 * - [userIdNo] : 사용자 uniqueId
 * - [domainId] : 워크스 도메인 ID
 * - [isTempId] : 사용자 임시 ID 여부
 * - [cookies] : 로그인 후 발급 받은 쿠키
 */
class Account(
    val state: AccountState,
    val loginType: LoginType,
    val userId: String = "",
    val userIdNo: Long = -1,// long type
    val domainId: Int = -1,
    val tenantId: Int = -1,
    private var tempId: Boolean = false,
    val lastUpdate: Date,
    val cookies: CookieData? = null,
    val androidAccount: android.accounts.Account? = null,

    ) : Parcelable {
    /**
     * Takes userId from the login result's email, always starts tempId as false and sets
     * lastUpdate to the moment of construction.
     */
    constructor(
        loginType: LoginType,
        state: AccountState,
        loginSuccessResult: LoginSuccessResult,
        cookies: List<String>,
        androidAccount: android.accounts.Account
    ) : this(
        state,
        loginType,
        loginSuccessResult.email,
        loginSuccessResult.userIdNo,
        loginSuccessResult.domainId,
        loginSuccessResult.tenantId,
        false,
        Date(),
        CookieData(cookies),
        androidAccount
    )

    /**
     * tempId is the only mutable field, and it takes part in equals and hashCode, so changing it
     * on an Account already stored in a hash-based collection breaks lookups there.
     */
    var isTempId: Boolean
        get() = tempId
        set(value) {
            tempId = value
        }

    /**
     * Hashed form of userId, used in place of the raw ID by most of AccountManager's log messages.
     */
    val encodedUserId: String?
        get() = LoginEncodeSupport.sha256Hex(userId)

    /**
     * Key that AccountManager uses to look accounts up; for example userIdNo 1234 and domainId 10
     * give "1234-10", and an account left at the defaults gives "-1--1".
     */
    val accountKey: String
        get() = "$userIdNo-$domainId"

    /**
     * The ID is lowercased with the default locale before comparing, so "Guest@Guest" also counts
     * as the guest account.
     */
    val isGuest: Boolean
        get() = userId.lowercase(Locale.getDefault()) == "guest@guest"

    /**
     * Compares only the android.accounts.Account values, so two accounts that both have a null
     * Android account count as the same.
     */
    fun isSameAndroidAccount(otherAccount: Account): Boolean {
        return androidAccount == otherAccount.androidAccount
    }

    /**
     * Each write must match the read at the same position in CREATOR; tempId travels as the int 1
     * or 0, and lastUpdate goes through Java serialization.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(state.name)
            writeString(loginType.name)
            writeString(userId)
            writeLong(userIdNo)
            writeInt(domainId)
            writeInt(tenantId)
            writeInt(if (tempId) 1 else 0)
            writeSerializable(lastUpdate)
            writeParcelable(cookies, flags)
            writeParcelable(androidAccount, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("DEPRECATION")
        val CREATOR: Parcelable.Creator<Account> = object : Parcelable.Creator<Account> {
            // Reads in write order; the !! calls throw on a null state, login type or userId, and
            // valueOf throws for a name that is not a constant of the enum.
            override fun createFromParcel(parcel: Parcel) = Account(
                AccountState.valueOf(parcel.readString()!!),
                LoginType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readSerializable() as Date,
                parcel.readParcelable(Account::class.java.classLoader),
                parcel.readParcelable(Account::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<Account>(size)
        }

        /**
         * Placeholder with NONE state and type, -1 for every ID and no cookies or Android account;
         * lastUpdate is the creation time, so two empty accounts built at different moments are
         * not equal.
         */
        fun createEmpty(): Account {
            return Account(
                AccountState.NONE,
                LoginType.NONE,
                "",
                -1,
                -1,
                -1,
                false,
                Date(),
                null,
                null
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Account) return false

        if (state != other.state) return false
        if (loginType != other.loginType) return false
        if (userId != other.userId) return false
        if (userIdNo != other.userIdNo) return false
        if (domainId != other.domainId) return false
        if (tenantId != other.tenantId) return false
        if (tempId != other.tempId) return false
        if (lastUpdate != other.lastUpdate) return false
        if (cookies != other.cookies) return false
        if (androidAccount != other.androidAccount) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the multiplier 31, and a null cookies or androidAccount
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + loginType.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + userIdNo.hashCode()
        result = 31 * result + domainId.hashCode()
        result = 31 * result + tenantId.hashCode()
        result = 31 * result + tempId.hashCode()
        result = 31 * result + lastUpdate.hashCode()
        result = 31 * result + (cookies?.hashCode() ?: 0)
        result = 31 * result + (androidAccount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Account(state=$state, loginType=$loginType, userId=$userId, userIdNo=$userIdNo, domainId=$domainId, tenantId=$tenantId, isTempId=$tempId, lastUpdate=$lastUpdate, cookies=$cookies, androidAccount=$androidAccount)"
    }


}
