package com.belmevik.workslogin.config

import com.belmevik.workslogin.social.NaverLoginClientInfo

/**
 * What the host app tells the login library about itself: which server phase and product it signs in
 * to, its service code and app type, the user agent and MDM code sent to the login pages, the key for
 * the hashed device id, the Android account type, and the optional sign-up and social-login settings.
 */
class Configuration(
    val phase: Phase,
    val product: Product,
    val serviceCode: String,
    val appType: String,
    val userAgent: String,
    val accountType: String,
    val encodeKey: String,
    val serviceUrl: String,
    val mdmCode: String? = null,
    val joinInfo: JoinInfo? = null,
    val naverLoginInfo: NaverLoginClientInfo? = null,
) {
    enum class Phase { ALPHA, STAGE, REAL, CB }

    enum class Product { LW, NW, NCS, GOV }

    /** Sign-up page settings: [from] tells the join site which app sent the user. */
    class JoinInfo(val from: String)
}
