/*
 * Holds the display options for a login screen: which login and find-id options are offered, the
 * optional introduce and term/privacy configs, and resource ids for the info text, logo and theme
 * color. The derived checks read the nullable configs, so a missing config and an empty one both
 * count as absent, and findIdEnabled combines the introduce check with showFindId. Equality,
 * hashing and toString cover all eight constructor properties, including the mutable ones.
 */
package com.belmevik.workslogin.config

import com.belmevik.worksloginresource.R

class LoginViewConfiguration(
    var showNaverLogin : Boolean = false,
    val showFindId: Boolean = true,
    val canPhoneLogin: Boolean = true,
    var introduceConfig: IntroduceConfig? = null,
    var termPrivacyConfig: TermPrivacyConfig? = null,
    val infoText: Int = R.string.login_info_text,
    var logoImage: Int = R.drawable.login_logo,
    val themeColor: Int = R.color.login_theme_color
) {
    companion object {
        /**
         * Preset that turns all three login options off and uses its own info text, while the
         * remaining four properties keep their defaults: no configs, the default logo and the
         * default theme color.
         */
        private val ncsDefault: LoginViewConfiguration = LoginViewConfiguration(
            showNaverLogin = false,
            showFindId = false,
            canPhoneLogin = false,
            infoText = R.string.login_info_text_ncs
        )
    }

    // Finding the id is only offered when an introduce text is present.
    val findIdEnabled: Boolean
        get() {
            return hasIntroduceText() && showFindId
        }

    /**
     * Compares the same eight properties that hashCode mixes, so equal instances hash alike;
     * because several are var, changing one after the instance is stored in a hash-based
     * collection changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginViewConfiguration) return false

        if (showNaverLogin != other.showNaverLogin) return false
        if (showFindId != other.showFindId) return false
        if (canPhoneLogin != other.canPhoneLogin) return false
        if (introduceConfig != other.introduceConfig) return false
        if (termPrivacyConfig != other.termPrivacyConfig) return false
        if (infoText != other.infoText) return false
        if (themeColor != other.themeColor) return false
        return logoImage == other.logoImage
    }

    fun hasIntroduceText(): Boolean {
        // A null introduceConfig makes the safe call yield null, which isNullOrEmpty treats as
        // empty, so this returns false; a config whose text is empty also returns false.
        return !introduceConfig?.text.isNullOrEmpty()
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next property's hash, and a
        // null config adds 0.
        var result = showNaverLogin.hashCode()
        result = 31 * result + showFindId.hashCode()
        result = 31 * result + canPhoneLogin.hashCode()
        result = 31 * result + (introduceConfig?.hashCode() ?: 0)
        result = 31 * result + (termPrivacyConfig?.hashCode() ?: 0)
        result = 31 * result + infoText.hashCode()
        result = 31 * result + logoImage.hashCode()
        result = 31 * result + themeColor.hashCode()

        return result
    }

    fun hasTermPrivacyData(): Boolean {
        // True only when termPrivacyConfig is set and its dataList has at least one entry; create
        // always adds one, but a config built directly from an empty list makes this false.
        return !termPrivacyConfig?.dataList.isNullOrEmpty()
    }

    override fun toString(): String {
        return "LoginViewConfiguration(showNaverLogin=$showNaverLogin, showFindId=$showFindId, canPhoneLogin=$canPhoneLogin, introduceConfig=$introduceConfig, termPrivacyConfig=$termPrivacyConfig, infoText=$infoText, logoImage=$logoImage, themeColor=$themeColor)"
    }
}
