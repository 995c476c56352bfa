/*
 * Immutable snapshot of one account's login settings, which LoginInfoViewBinder.bind reads field
 * by field to fill the login info screen.
 */
package com.belmevik.workslogin.ui.info

import com.belmevik.workslogin.model.LoginAuthInfo
import com.belmevik.workslogin.model.LoginType

internal data class LoginInfoUiState(
    val accountId: String,
    val enableChangeId: Boolean,
    val enableShareAccount: Boolean,
    val loginAuthInfo: LoginAuthInfo,
    val linkInfo: List<LoginType>,
    val twoStepUserLogin2StepStatus: Boolean,
    val twoStepDomainLogin2StepStatus: Boolean,
)
