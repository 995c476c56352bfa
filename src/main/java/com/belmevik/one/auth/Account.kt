package com.belmevik.one.auth

import com.belmevik.one.network.httpclient.cookie.SetCookie
import com.belmevik.one.network.httpclient.cookie.toKey
import digest.Digester
import encoding.toEncodedString
import sync.SynchronizedMap

/**
 * 사용자 계정 정보를 관리하는 클래스
 *
 * 이 클래스는 사용자의 계정 정보를 저장하고 관리합니다.
 *
 * @property userNo 사용자 번호
 * @property domainId 도메인 ID
 * @property initSetCookies 초기 쿠키 설정 값들
 */
class Account(
    private val userNo: Long,
    val domainId: Int,
    val initSetCookies: List<String>,
) {
    /**
     * Cookies are keyed by SetCookie.toKey(). When a later cookie has the same key it replaces the
     * earlier one, so list order decides which one stays.
     */
    internal val internalCurrentSetCookies: SynchronizedMap<String, SetCookie> = SynchronizedMap()

    /** 현재 활성화된 쿠키 목록 */
    val currentSetCookie: Collection<SetCookie> = internalCurrentSetCookies.values

    /** 계정 고유 식별자 */
    val uuid: String

    init {
        initSetCookies.forEach { setCookieString ->
            val setCookie = SetCookie.parse(setCookieString)
            internalCurrentSetCookies[setCookie.toKey()] = setCookie
        }

        // The uuid depends only on userNo and domainId, never on cookies. For example, userNo 12
        // and domainId 3 digest the string "12:3".
        uuid = computeUuid()
    }

    /**
     * 사용자 번호와 도메인 ID를 기반으로 UUID를 생성
     *
     * @return 인코딩된 UUID 문자열
     */
    private fun computeUuid(): String {
        return Digester().digest("$userNo:$domainId".encodeToByteArray()).toEncodedString()
    }

    /**
     * Equality compares the initial cookies, not the current ones. Two accounts can share a uuid
     * and still be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Account) return false

        if (userNo != other.userNo) return false
        if (domainId != other.domainId) return false
        if (initSetCookies != other.initSetCookies) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userNo.hashCode()
        result = 31 * result + domainId.hashCode()
        result = 31 * result + initSetCookies.hashCode()
        return result
    }

    override fun toString(): String {
        return "Account(userNo=$userNo, domainId=$domainId, initSetCookies=$initSetCookies)"
    }
}
