/*
 * Host-supplied hook that removes an account by id and reports success through onResult.
 */
package com.belmevik.worksshareaccount.ui

interface ShareAccountUiCallback {
    fun removeAccount(id: String, onResult: (Boolean) -> Unit)
}
