/*
 * Supplies the fixed message logged when fetching login info fails.
 */
package com.belmevik.workslogin.ui.info

internal object FetchLoginInfoFailedLog : () -> String? {
    override fun invoke(): String {
        return "[WorksLoginSDK] Failed fetchLoginInfo"
    }

}
