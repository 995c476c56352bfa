/*
 * Builds the login library's AccountManager from the test context and a Configuration, then
 * registers an account from a LoginSuccessResult. It reads the account back as the current
 * account, through the shared list and through deleteAccounts, and ends with removeAccount. The
 * steps run in this order in one test because each check relies on the registration before it.
 */
package com.belmevik.workslogin.account

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.model.AccountState
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account store: a signed-in account lands in Android's AccountManager and the shared-account list. */
@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val configuration = Configuration(
        Configuration.Phase.REAL, Configuration.Product.LW, "works_drive_app", "LINE_WORKS_DRIVE",
        "test-agent", context.packageName, "", ""
    )

    @Test
    fun registeredAccountIsCurrentSharedAndRemovable() = runBlocking {
        val manager = AccountManager(context, configuration)
        val result = LoginSuccessResult(userIdNo = 1001L, domainId = 10, tenantId = 1, email = "user@example.com")

        assertTrue(manager.registerAccount(LoginType.USER_ID, result) { })

        val current = manager.currentAccount!!
        // userId is filled from the result's email.
        assertEquals("user@example.com", current.userId)
        assertEquals(AccountState.ACTIVE, current.state)
        // Shared-list keys join the user number and the domain id with a dash, so userIdNo 1001
        // and domainId 10 give 1001-10.
        assertEquals(listOf("1001-10"), manager.otherAccounts.map { it.id })
        // synchronize's check: only keys no longer in the shared list count as deleted
        assertEquals(listOf("7-7"), manager.deleteAccounts(listOf("1001-10", "7-7")))

        // Removing the current account leaves no current account.
        assertTrue(manager.removeAccount(current))
        assertNull(manager.currentAccount)
    }
}
