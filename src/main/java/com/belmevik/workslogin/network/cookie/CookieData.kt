/*
 * Holds the raw Set-Cookie header values of a response and passes them between Android components
 * as a Parcelable. The named session cookies are looked up from those values through CookieSupport
 * on each access, so nothing parsed is cached, while equality, hashing and the parcel rest on the
 * raw list alone.
 */
package com.belmevik.workslogin.network.cookie

import android.os.Parcel
import android.os.Parcelable

class CookieData(
    val setCookies: List<String>,
) : Parcelable {

    /**
     * A new CookieSupport is built on every access, and each lookup below parses the headers
     * again.
     */
    private val cookieSupport: CookieSupport
        get() = CookieSupport()

    private val neoSesCookie: String?
        get() = cookieSupport.findFirstCookie(setCookies, CookieKey.NEO_SES)?.toString()

    private val worksReLocCookie: String?
        get() = cookieSupport.findFirstCookie(setCookies, CookieKey.WORKS_RE_LOC)?.toString()

    private val worksTeLocCookie: String?
        get() = cookieSupport.findFirstCookie(setCookies, CookieKey.WORKS_TE_LOC)?.toString()

    fun toHeaderString(): String = setCookies.joinToString("; ")

    /**
     * Joins the NEO_SES and WORKS_RE_LOC cookies, each as rendered by HttpCookie.toString, with a
     * bare semicolon.
     */
    fun getSessionCookies(): String = neoSesCookie + ";" + worksReLocCookie

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CookieData) return false

        if (setCookies != other.setCookies) return false

        return true
    }

    override fun hashCode(): Int {
        return setCookies.hashCode()
    }

    override fun toString(): String {
        // NEO_SES 는 앞 20자만 노출한다.
        return "[$worksReLocCookie, $worksTeLocCookie, ${neoSesCookie?.take(20)}]"
    }

    companion object {
        const val COOKIE_LINE_FEED = "\n"

        @JvmField
        val CREATOR: Parcelable.Creator<CookieData> = object : Parcelable.Creator<CookieData> {
            override fun createFromParcel(parcel: Parcel): CookieData {
                // Reads back the list that writeToParcel wrote, in the same order.
                return CookieData(parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<CookieData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(setCookies)
    }
}
