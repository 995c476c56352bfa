/*
 * Builds the web URLs that the login flow opens or watches for. Each URL starts from a server base
 * read from the shared Configuration, such as the auth, join or contact server. Fixed path
 * segments are added, then query parameters such as language, time zone and service code. The
 * is-checks build a reference URL the same way and compare only its path with a given URL. Nothing
 * is cached: every call reads Configuration, the login locale and the default time zone afresh, so
 * results follow any change to them.
 */
package com.belmevik.workslogin.support

import android.net.Uri
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.common.coresupport.LoginLocaleUtils
import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.UnJoinedInfo
import com.belmevik.workslogin.config.url.AliceServerUrl
import com.belmevik.workslogin.config.url.AuthServerUrl
import com.belmevik.workslogin.config.url.ContactWebServerUrl
import com.belmevik.workslogin.config.url.JoinGsaasServerUrl
import com.belmevik.workslogin.config.url.JoinNcpServerUrl
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.model.SnsCode
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.TimeZone

/**
 * Apart from the injected configuration and the shared logger, the class keeps no state, so its
 * methods can be called in any order.
 */
class WebLoginUrlSupport(private val configuration: Configuration) {
    private fun getLanguage(): String = LoginLocaleUtils.getLanguage()

    private fun getTimeZoneId(): String = TimeZone.getDefault().id

    // SHA-256 hex digest of the guest parameters, sent as the "validation" query parameter
    private fun createValidationHash(unJoinedInfo: UnJoinedInfo): String {
        // The prefix and the four fields are joined with no separators, so order matters; for
        // example, tenant "t1" with domain "2" hashes the same as tenant "t" with domain "12",
        // other fields equal.
        val rawValue = StringBuilder()
            .append("CONTACT")
            .append(unJoinedInfo.tenantId)
            .append(unJoinedInfo.domainId)
            .append(unJoinedInfo.hashCode)
            .append(unJoinedInfo.instance)
            .toString()

        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            val bytes = messageDigest.digest(rawValue.toByteArray(StandardCharsets.UTF_8))
            // Each of the 32 digest bytes becomes two lowercase hex digits, giving 64 characters;
            // a byte of -1 prints as "ff" and 10 as "0a".
            return bytes.joinToString(separator = "") {
                String.format("%02x", it)
            }
        } catch (e: RuntimeException) {
            log.i(e) { e.message }
        } catch (e: Exception) {
            log.i(e) { e.message }
        }

        // Reached only when hashing threw. The empty string is then still sent as the validation
        // value by getUnauthorizedGuestUrl.
        return ""
    }

    private fun getAuthServerUrl(): String = AuthServerUrl().getUrl(configuration)

    /**
     * The result is the auth server base with "login/mFail" appended; it serves only as the
     * reference path for isLoginFailUrl.
     */
    private fun getLoginFailUrl(): String {
        return Uri.parse(getAuthServerUrl()).buildUpon()
            .appendPath("login")
            .appendPath("mFail")
            .toString()
    }

    private fun getLoginSuccessUrl(): String {
        return Uri.parse(getAuthServerUrl()).buildUpon()
            .appendPath("login")
            .appendPath("mSuccess")
            .toString()
    }

    private fun getNcpFromUrl(): String {
        // Only the NW product gets a URL here; every other product yields "", and getJoinUrl calls
        // this only in its NW branch.
        val url = when (configuration.product) {
            Configuration.Product.NW ->
                Uri.parse(JoinNcpServerUrl().getUrl(configuration))
                    .buildUpon()
                    .appendQueryParameter("from", "nw_gsaas")
                    .toString()
            else -> ""
        }

        return url
    }

    private fun containsOnlyPath(target: String, url: String): Boolean {
        try {
            val targetUri = Uri.parse(target).path ?: return false
            val compareUri = Uri.parse(url).path ?: return false

            return targetUri.contains(compareUri)
        } catch (e: RuntimeException) {
            log.i(e) { "[WorksLoginSDK] RuntimeException containsOnlyPath" }
        } catch (e: Exception) {
            log.i(e) { "[WorksLoginSDK] Exception containsOnlyPath" }
        }

        return false
    }

    fun isLoginFailUrl(url: String): Boolean {
        return containsOnlyPath(url, getLoginFailUrl())
    }

    fun isLoginSuccessUrl(url: String): Boolean {
        return containsOnlyPath(url, getLoginSuccessUrl())
    }

    /**
     * Same path-only test as the fail and success checks, against "login/mobile". That path is
     * also a prefix of the SNS login path, so SNS login URLs match as well.
     */
    fun isMobileLoginUrl(url: String): Boolean {
        val loginUrl = Uri.parse(getAuthServerUrl()).buildUpon()
            .appendPath("login")
            .appendPath("mobile")
            .toString()

        return containsOnlyPath(url, loginUrl)
    }

    /**
     * Unlike the checks above, this is a plain substring test on the whole string, so the text may
     * also match inside the host or the query.
     */
    fun isLogoutSuccessUrl(url: String): Boolean = url.contains("logout/mSuccess")

    fun getAppToAppCallbackUrl(
        loginParam: String,
        code: String,
        state: String
    ): String {
        // The callback reuses the code and state it is given and adds the caller's locale, time
        // zone and service code.
        val domain = getAuthServerUrl()
        val language = getLanguage()
        val timeZoneId = getTimeZoneId()
        val serviceCode = configuration.serviceCode

        return Uri.parse(domain).buildUpon()
            .appendPath("login")
            .appendPath("device")
            .appendPath("app-to-app")
            .appendPath("callback")
            .appendQueryParameter("code", code)
            .appendQueryParameter("state", state)
            .appendQueryParameter("loginParam", loginParam)
            .appendQueryParameter("language", language)
            .appendQueryParameter("timezone", timeZoneId)
            .appendQueryParameter("serviceCode", serviceCode)
            .apply {
                // mdmCode is added only when it is non-blank, so a null, empty or whitespace-only
                // value leaves the parameter out.
                val mdmCode = configuration.mdmCode
                if (!mdmCode.isNullOrBlank()) {
                    appendQueryParameter("mdmCode", mdmCode)
                }
            }
            .toString()
    }

    fun getFindIdUrl(): String {
        return Uri.parse(getAuthServerUrl()).buildUpon()
            .appendPath("view")
            .appendPath("find")
            .appendPath("id")
            .appendQueryParameter("isFromMobileStepOne", "true")
            .toString()
    }

    fun getJoinUrl(): String {
        // With no join info configured, the result is "" whatever the product.
        val info = configuration.joinInfo ?: return ""

        return when {
            // For NW, the "to" parameter holds the whole NCP join URL, and Uri.Builder
            // percent-encodes it as a single value.
            configuration.product == Configuration.Product.NW -> Uri.parse(JoinGsaasServerUrl().getUrl(configuration))
                .buildUpon()
                .appendPath("kr")
                .appendPath("cookie")
                .appendQueryParameter("to", getNcpFromUrl())
                .appendQueryParameter("WORKS_JOIN_TIMEZONE", getTimeZoneId())
                .appendQueryParameter("WORKS_JOIN_LANGUAGE", LoginLocaleUtils.getLanguage())
                .appendQueryParameter("WORKS_JOIN_FROM", info.from)
                .toString()
            // LW uses getLanguageCode while the NW branch uses getLanguage. A product other than
            // NW or LW yields "".
            configuration.product == Configuration.Product.LW -> Uri.parse(AliceServerUrl(AliceAlias.JOIN).getUrl(configuration))
                .buildUpon()
                .appendQueryParameter("lang", LoginLocaleUtils.getLanguageCode())
                .appendQueryParameter("timezone", getTimeZoneId())
                .appendQueryParameter("from", info.from)
                .toString()
            else -> ""
        }
    }

    /**
     * The SNS code becomes a path segment; authCode is appended as "code" only when it is
     * non-blank.
     */
    fun getSnsLoginUrl(
        snsCode: SnsCode,
        authCode: String? = null
    ): String {
        val domain = getAuthServerUrl()
        val language = getLanguage()
        val timeZoneId = getTimeZoneId()

        return Uri.parse(domain).buildUpon()
            .appendPath("login")
            .appendPath("mobile")
            .appendPath("snslogin")
            .appendPath(snsCode.code)
            .appendQueryParameter("language", language)
            .appendQueryParameter("timezone", timeZoneId)
            .appendQueryParameter("serviceCode", configuration.serviceCode)
            .apply {
                if (!authCode.isNullOrBlank()) {
                    appendQueryParameter("code", authCode)
                }
            }
            .toString()
    }

    fun getLoginUrl(
        loginParam: String,
        countryCode: String? = null,
        isSsoLogin: Boolean = false,
        isIdOnly: Boolean = false
    ): String {
        val domain = getAuthServerUrl()
        val language = getLanguage()
        val serviceCode = configuration.serviceCode

        return Uri.parse(domain).buildUpon()
            .appendPath("login")
            .appendPath("device")
            .appendPath("mobile")
            .appendQueryParameter("loginParam", loginParam)
            .appendQueryParameter("language", language)
            .appendQueryParameter("serviceCode", serviceCode)
            .apply {
                // countryCode is checked with isNullOrEmpty, so a whitespace-only value is still
                // sent, unlike mdmCode below.
                if (!countryCode.isNullOrEmpty()) {
                    appendQueryParameter("countryCode", countryCode)
                }

                // An SSO login adds both isExternalBrowser and the configured appType.
                if (isSsoLogin) {
                    appendQueryParameter("isExternalBrowser", "true")
                    appendQueryParameter("appType", configuration.appType)
                }

                if (isIdOnly) {
                    appendQueryParameter("isIdOnly", "true")
                }

                val mdmCode = configuration.mdmCode
                if (!mdmCode.isNullOrBlank()) {
                    appendQueryParameter("mdmCode", mdmCode)
                }
            }
            .toString()
    }

    fun getLogoutUrl(): String {
        return Uri.parse(getAuthServerUrl()).buildUpon()
            .appendPath("logout")
            .appendPath("mLogout")
            .toString()
    }

    fun getPasswordChangeUrl(): String {
        return Uri.parse(getAuthServerUrl()).buildUpon()
            .appendPath("integrate")
            .appendPath("password")
            .appendPath("change")
            .appendQueryParameter("usage", "mobile")
            .appendQueryParameter("accessUrl", "http://logout")
            .toString()
    }

    /**
     * isAllowSearch selects the usage code: true gives "mobile_ext_phone_search" and false gives
     * "mobile_profile".
     */
    fun getPhoneLinkViewUrl(isAllowSearch: Boolean = false): String {
        val domain = getAuthServerUrl()
        val language = getLanguage()

        return Uri.parse(domain).buildUpon()
            .appendPath("otherLogin")
            .appendPath(LoginType.PHONE.code)
            .appendPath("link")
            .appendPath("view")
            .appendQueryParameter(
                "usageCode",
                if (isAllowSearch) {
                    "mobile_ext_phone_search"
                } else {
                    "mobile_profile"
                }
            )
            .appendQueryParameter("language", language)
            .toString()
    }

    /**
     * fromSetting picks usage "mobile_profile"; otherwise the usage is "mobile_login". No language
     * parameter is added here.
     */
    fun get2StepLoginUrl(fromSetting: Boolean): String {
        return Uri.parse(getAuthServerUrl()).buildUpon()
            .appendPath("2step-login")
            .appendPath("link")
            .appendPath("view")
            .apply {
                if (fromSetting) {
                    appendQueryParameter("usage", "mobile_profile")
                } else {
                    appendQueryParameter("usage", "mobile_login")
                }
            }
            .toString()
    }

    fun getEncodedLoginUrl(rawUrl: String): String {
        // LoginEncodeSupport rewrites the raw URL first. The language is then appended, not
        // replaced, so a language parameter already in rawUrl stays beside the new one.
        val queryReplacedUrl = LoginEncodeSupport.replaceKeyParameter(rawUrl)
        val language = getLanguage()

        return Uri.parse(queryReplacedUrl)
            .buildUpon()
            .appendQueryParameter("language", language)
            .toString()
    }

    /**
     * domainId appears both as a path segment and as a query parameter. guestType is used only in
     * the path and takes no part in the validation hash.
     */
    fun getUnauthorizedGuestUrl(unJoinedInfo: UnJoinedInfo): String {
        val hash = createValidationHash(unJoinedInfo)

        return Uri.parse(ContactWebServerUrl().getUrl(configuration))
            .buildUpon()
            .appendPath("v2")
            .appendPath("unauthorized-guest")
            .appendPath("rd")
            .appendPath(unJoinedInfo.domainId)
            .appendPath(unJoinedInfo.guestType)
            .appendPath("login")
            .appendQueryParameter("tenantId", unJoinedInfo.tenantId)
            .appendQueryParameter("domainId", unJoinedInfo.domainId)
            .appendQueryParameter("hashCode", unJoinedInfo.hashCode)
            .appendQueryParameter("instance", unJoinedInfo.instance)
            .appendQueryParameter("validation", hash)
            .toString()
    }

    companion object {
        /**
         * One logger tagged "Login" is shared by all instances and is used only to report
         * exceptions caught while hashing and parsing.
         */
        private val log = LoggerFactory.createLogger("Login")
    }
}
