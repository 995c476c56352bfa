/*
 * Reports the accounts removed by a sync. equals, hashCode and toString all delegate to the list,
 * so two responses are equal when their lists hold equal accounts in the same order.
 */
package com.belmevik.workslogin.model

import com.belmevik.workslogin.account.Account

class SyncResponse(
    val deletedAccounts: List<Account>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncResponse) return false

        if (deletedAccounts != other.deletedAccounts) return false

        return true
    }

    override fun hashCode(): Int {
        return deletedAccounts.hashCode()
    }

    override fun toString(): String {
        return "SyncResponse(deletedAccounts=$deletedAccounts)"
    }

}
