/*
 * Models the reply to turning off two-step login. Every field may be absent, and success is
 * signalled by the lack of a code rather than by a success value.
 */
package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.ResponseStatusAware

data class TwoStepDisconnectResponse(
    val code: String? = null,
    val domain: String? = null,
    val message: String? = null
) : ResponseStatusAware {

    /**
     * This is an exact match on the code string, so a null code, meaning success, makes both this
     * and isDomainSettingNecessary false.
     */
    val isAlreadyDisconnected: Boolean
        get() = code == ALREADY_DISCONNECTED

    val isDomainSettingNecessary: Boolean
        get() = code == DOMAIN_SETTING_IS_NECESSARY

    // A response without an error code is a success.
    override val isSuccess: Boolean
        get() = code == null

    override val isFailed: Boolean
        get() = !isSuccess

    override val isAuthenticationFail: Boolean
        get() = false

    companion object {
        const val ALREADY_DISCONNECTED = "ALREADY_DISCONNECTED"
        const val DOMAIN_SETTING_IS_NECESSARY = "DOMAIN_SETTING_IS_NECESSARY"
    }
}
