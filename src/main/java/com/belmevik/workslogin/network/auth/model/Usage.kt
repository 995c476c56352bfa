package com.belmevik.workslogin.network.auth.model

/**
 * 로그인 연동시 사용 구분
 *
 * @property value
 */
enum class Usage(val value: String) {
    /**
     * The value string, not the enum name, is what valueOf stores in LoginInterLink.usage.
     */
    LINK("mobileLink"), USER_ACCEPT("mobileUserAccept"), JOIN("mobileJoin")
}
