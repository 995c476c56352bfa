/*
 * Models the two-step login status reply, carrying user and domain flags and using the same
 * null-code success rule as the disconnect reply.
 */
package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.ResponseStatusAware

data class TwoStepStatusResponse(
    val userTwoStepLoginYn: String?,
    val domainTwoStepLoginYn: String?,
    val userIdNo: Long?,
    val code: String?,
    val domain: String?,
    val message: String?
) : ResponseStatusAware {
    /**
     * Only the exact string "Y" counts as enabled, so "N", null or lowercase "y" all give false.
     */
    val userLogin2StepStatus: Boolean
        get() = userTwoStepLoginYn == "Y"

    val domainLogin2StepStatus: Boolean
        get() = domainTwoStepLoginYn == "Y"

    // A response without an error code is a success.
    override val isSuccess: Boolean
        get() = code == null

    override val isFailed: Boolean
        get() = !isSuccess

    override val isAuthenticationFail: Boolean
        get() = false
}
