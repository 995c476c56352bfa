package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.FailType
import com.belmevik.core.network.response.ResponseStatusAware

/**
 * API 호출 후 성공 실패 여부를 판단하기 위한 인터페이스.
 * [code]와 [message]가 모두 비어있지 않으면 실패로 판단한다.
 */
interface AuthResponseAware : ResponseStatusAware {
    val code: String?
    val message: String?

    override val isFailed: Boolean get() {
        // A code without a message, such as AppToAppCodeResponse's authorization code, counts as
        // success.
        return !code.isNullOrEmpty() && !message.isNullOrEmpty()
    }

    override val isSuccess: Boolean get() = isFailed.not()

    override val isAuthenticationFail: Boolean get() = false
}
