/*
 * Actions a login page's script can ask the hosting screen to perform. Only close must be
 * implemented; every other method defaults to doing nothing, so implementers override just the
 * ones they handle.
 */
package com.belmevik.workslogin.web

interface LoginScriptCallback {
    fun close()

    fun clearWebView() {}

    fun login(snsCode: String) {}

    fun join(
        snsCode: String,
        redirectUrl: String
    ) {}

    fun loginOtherMethod() {}

    fun didFinishConnect2StepVerify(result: Boolean) {}

    fun supportableSNSLogin(callback: String) {}

    fun openJoinAccountOptions(callback: String) {}

    fun linkOtherLogin(otherLoginType: String, result: Boolean, message: String?) {}
}
