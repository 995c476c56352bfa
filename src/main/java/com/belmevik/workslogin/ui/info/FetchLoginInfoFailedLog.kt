package com.belmevik.workslogin.ui.info

/**
 * Passed to the logger as a message supplier. It always returns the same prefixed text.
 */
internal object FetchLoginInfoFailedLog : () -> Any? {
    override fun invoke(): Any {
        return "[WorksLoginSDK] Failed fetchLoginInfo"
    }

}
