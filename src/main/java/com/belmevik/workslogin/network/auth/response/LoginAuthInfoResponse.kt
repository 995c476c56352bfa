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
     * Success means neither code nor description came back, and either one present, whatever its
     * value, counts as failure.
     */
    override fun isSuccess(): Boolean = (code == null) && (description == null)

    override fun isFailed(): Boolean = !isSuccess()

    override fun getFailedLevel(): FailType {
        return super.getFailedLevel()
    }

    override fun isAuthenticationFail(): Boolean {
        return false
    }
}
