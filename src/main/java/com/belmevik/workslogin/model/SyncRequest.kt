/*
 * Carries an optional suspend callback that takes a list of accounts and returns a Boolean. equals
 * and hashCode use only that callback, so two requests match when their callbacks compare equal or
 * both are null.
 */
package com.belmevik.workslogin.model

import com.belmevik.workslogin.account.Account

class SyncRequest {
    /**
     * The setter is private, so code outside this class can read the callback but not assign it.
     */
    var willDeleteIDs: (suspend (accounts: List<Account>) -> Boolean)? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncRequest) return false

        if (willDeleteIDs != other.willDeleteIDs) return false

        return true
    }

    override fun hashCode(): Int {
        return willDeleteIDs?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SyncRequest(willDeleteIDs=$willDeleteIDs)"
    }
}
