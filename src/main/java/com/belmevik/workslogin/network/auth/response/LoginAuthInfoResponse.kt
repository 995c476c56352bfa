/*
 * Login auth-info reply whose status comes only from the presence of code and description.
 */
package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.FailType
import com.belmevik.core.network.response.ResponseStatusAware

class LoginAuthInfoResponse(
    val code: String?,
    val description: String?,
    val availableToChangePassword: Boolean,
    val availableLoginTypes: List<String> = mutableListOf()
) : ResponseStatusAware {

    /**
     * Any non-null field means failure, e.g. a null code with a description of "x" still counts as
     * failed.
     */
    override val isSuccess: Boolean get() = (code == null) && (description == null)

    override val isFailed: Boolean get() = !isSuccess

    override val failedLevel: FailType get() {
        return super.failedLevel
    }

    /**
     * Never reports an authentication failure.
     */
    override val isAuthenticationFail: Boolean get() {
        return false
    }
}
