/*
 * Models the domain-verification reply and maps it onto the ResponseStatusAware status flags.
 * Success rests on isValid alone. Failure severity comes from the phone-login sub-result code or,
 * when that is absent, from whether a userId came back. The trailing use* properties turn nullable
 * flags into plain booleans, counting null as false.
 */
package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.FailType
import com.belmevik.core.network.response.ResponseStatusAware

data class DomainVerifyResponse(
    val code: String?,
    val description: String?,
    val isValid: Boolean,
    val userId: String?,
    val isMailDomain: Boolean,
    val isSsoDomain: Boolean?,
    val isUsingExternalBrowser: Boolean?,
    val isFidoEnabled: Boolean?,
    val isTempId: Boolean?,
    val idcLocation: String?,
    val phoneLoginResource: PhoneLoginResource?,
    val tempLoginResource: TempLoginResource?
) : ResponseStatusAware {

    companion object {
        const val SUCCESS = "00"

        const val FAIL_EXCEEDED_MAXIMUM_REQUEST_PHONE = "22"
        const val FAIL_NOT_CONNECTED_PHONE_NUMBER = "21"
        const val FAIL_TOO_MANY_REQUEST_IN_SHORT_TIME = "23"
    }

    override val isSuccess: Boolean get() = isValid

    override val isFailed: Boolean get() = !isSuccess

    /**
     * With a phoneLoginResource present, only codes "21", "22" and "23" give WARN and any other
     * code, "00" included, gives ERROR, without looking at userId. Without it, a null userId gives
     * WARN and a non-null one gives ERROR.
     */
    override val failedLevel: FailType get() {
        phoneLoginResource?.let { res ->
            when (res.code) {
                FAIL_NOT_CONNECTED_PHONE_NUMBER -> return FailType.WARN
                FAIL_EXCEEDED_MAXIMUM_REQUEST_PHONE -> return FailType.WARN
                FAIL_TOO_MANY_REQUEST_IN_SHORT_TIME -> return FailType.WARN
            }
            return FailType.ERROR
        }
        return if (userId == null) FailType.WARN else FailType.ERROR
    }

    /**
     * Never reports an authentication failure, whatever the fields hold.
     */
    override val isAuthenticationFail: Boolean get() = false

    data class PhoneLoginResource(
        val code: String,
        val message: String,
        val data: String
    ) {
        /**
         * Compares against the outer SUCCESS "00" and does not depend on the outer isValid.
         */
        val isSuccess: Boolean
            get() = code == SUCCESS
    }

    data class TempLoginResource(
        val isLineLogin: Boolean,
        val isNaverLogin: Boolean,
        val isPhoneLogin: Boolean,
        val phoneNo: String = "",
        val countryCode: String = ""
    )

    val useFidoLogin: Boolean
        get() = (isFidoEnabled ?: false)

    /**
     * Both flags must be true, so isSsoDomain=true with isUsingExternalBrowser=null yields false.
     */
    val useSsoLogin: Boolean
        get() = (isSsoDomain ?: false) && (isUsingExternalBrowser ?: false)

    /**
     * True only for a temporary id whose temp resource allows phone login. A null
     * tempLoginResource gives false.
     */
    val usePhoneWithTempId: Boolean
        get() = (isTempId ?: false) && (tempLoginResource?.isPhoneLogin ?: false)
}
