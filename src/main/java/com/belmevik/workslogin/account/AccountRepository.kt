/*
 * Keeps each login account in two stores: an Android AccountManager account holding fields as
 * string user data, and a ShareAccountManager entry holding the user id, account key, last update
 * and session cookies. Adding writes the shared side first and then the app side, and rolls back
 * whichever side succeeded if the other failed. Removing expires the shared entry and then deletes
 * the app account, and reading rebuilds each Account from the stored strings, with defaults for
 * missing values. Most methods catch exceptions and return false, null or an empty list instead of
 * throwing.
 */
package com.belmevik.workslogin.account

import android.accounts.AccountManager
import android.content.Context
import androidx.core.os.bundleOf
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.model.AccountState
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.cookie.CookieData
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import com.belmevik.worksshareaccount.ShareAccountManager
import com.belmevik.worksshareaccount.config.ShareAccountConfiguration
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AccountRepository handles data operations of [Account].
 *
 * This class must deal with all data access to AccountManager directly and
 * the caller must be accessed from Dispatchers.Default/Dispatchers.IO coroutine context.
 */
class AccountRepository(
    private val appContext: Context,
    configuration: Configuration
) {
    companion object {
        private val log = LoggerFactory.createLogger("Login")

        /**
         * These keys are written by both addAppAccount and updateAppAccount and read back by
         * findLoginAccount, so changing one makes existing stored accounts read back with default
         * values.
         */
        private const val ACCOUNT_STATE = "account.state"
        private const val ACCOUNT_LOGIN_TYPE = "account.login_type"
        private const val ACCOUNT_USER_ID_NO_KEY = "account.neo.useIdNo"
        private const val ACCOUNT_DOMAIN_ID_KEY = "account.domainId"
        private const val ACCOUNT_TENANT_ID_KEY = "account_tenantId"
        private const val ACCOUNT_IS_TEMP_KEY = "account.is_temp"
        private const val ACCOUNT_LAST_UPDATE = "account.last_update"
        private const val ACCOUNT_SET_COOKIES_KEY = "account.setCookies"
    }

    /**
     * Tags every Android account this class creates, and getAppAccounts lists only accounts of
     * this type.
     */
    private val accountType: String = configuration.accountType

    /**
     * Built once per repository. It can use accountManager although that property is declared
     * later, because accountManager has a getter and no backing field, and it only needs
     * appContext, which is already set.
     */
    private val shareAccountManager = ShareAccountManager(
        appContext = appContext,
        androidAccountManager = accountManager
    ).also {
        // The shared manager's phase is looked up from the name of the configuration's phase, so
        // the two enums are linked only by that name string.
        val shareAccountConfiguration = ShareAccountConfiguration(
            phase = ShareAccountConfiguration.Phase.fromName(configuration.phase.name),
            product = configuration.product.name,
            serviceCode = configuration.serviceCode
        )
        it.configure(shareAccountConfiguration)
    }

    /**
     * account manager to access AccountManager
     */
    private val accountManager: AccountManager
        get() = AccountManager.get(appContext)

    /**
     * Passes the list straight to the shared manager without catching exceptions, unlike the
     * getters below.
     */
    fun filterDeletedIds(deletedIds: List<String>) = shareAccountManager.getUnregisteredIds(deletedIds)

    /**
     * return null if failed or there is no share cookie
     */
    fun getShareAccountCookie(id: String): String? {
        // An empty cookie string is treated like a missing one and also gives null. A thrown
        // exception is logged at warn level and gives null too.
        return try {
            shareAccountManager
                .getCookie(id)?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            log.warn(e) { "[WorksLoginSDK] failed to getShareAccountCookie" }
            null
        }
    }

    fun getShareAccounts(activeId: String?): List<ShareAccountInfo> {
        return try {
            shareAccountManager.getShareAccounts(activeId)
        } catch (e: Exception) {
            // Returning an empty list on error means callers cannot tell a failure from having no
            // shared accounts.
            log.error(e) { "[WorksLoginSDK] getShareAccounts error" }
            emptyList()
        }
    }

    /**
     * Has no try/catch, so errors from the shared manager reach the caller.
     */
    fun isShareAccountReady(): Boolean = shareAccountManager.hasShareAccounts()

    private fun cookiesToString(cookies: List<String>?): String {
        // Cookies are stored one per line, for example ["a=1","b=2"] becomes "a=1\nb=2". A null
        // list becomes "", which stringToCookies reads back as an empty list.
        return cookies?.joinToString("\n") ?: ""
    }

    fun removeAccount(account: Account): Boolean {
        return try {
            // Both steps run before their results are combined, so the app account is removed even
            // when expiring the shared entry returns false. The shared entry is only marked
            // expired here, not removed.
            val shareRemoved = deleteShareAccount(account.accountKey)
            val appRemoved = removeAppAccount(account)
            appRemoved && shareRemoved
        } catch (e: Exception) {
            log.error(e) { "[WorksLoginSDK] removeAccount error" }
            false
        }
    }

    fun removeShareAccount(id:String): Boolean {
        // Removes the shared entry outright, unlike deleteShareAccount, which only marks it
        // expired.
        return shareAccountManager.removeShareAccount(id)
    }

    private fun removeAppAccount(account: Account): Boolean {
        // An Account without an Android account counts as not removed, and the AccountManager is
        // never called.
        val androidAccount = account.androidAccount ?: return false
        return try {
            @Suppress("DEPRECATION")
            accountManager.removeAccountExplicitly(androidAccount)
        } catch (e: Exception) {
            log.error(e) { "[WorksLoginSDK] removeAccount error" }
            false
        }
    }

    /**
     * Returns the renamed Android account, or null when there is no Android account, the new name
     * is empty, or renaming fails. getResult blocks for up to 5000 ms and throws on timeout; that
     * exception is caught, so a timeout also gives null.
     */
    fun renameAccount(account: Account, newName: String): android.accounts.Account? {
        log.debug { "[WorkLoginSDK] start rename account : $account, newName : $newName" }
        val androidAccount = account.androidAccount
        var copiedAccount: android.accounts.Account? = null
        if (androidAccount != null && newName.isNotEmpty()) {
            try {
                val future =
                    accountManager.renameAccount(androidAccount, newName, null, null)
                copiedAccount = future.getResult(5000, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                log.error { "[WorkLoginSDK] rename error" }
            }
        }
        return copiedAccount
    }

    fun updateAccount(account: Account): Boolean {
        return try {
            // Unlike addAccount, a failure here is not rolled back: both sides are attempted, and
            // false is returned if either fails.
            val shareResult = shareAccountManager.addShareAccount(
                account.userId,
                account.accountKey,
                account.lastUpdate,
                account.cookies?.getSessionCookies() ?: ""
            )

            val appResult = updateAppAccount(account)
            shareResult && appResult
        } catch (e: Exception) {
            log.warn(e) { "[WorksLoginSDK] failed to update account" }
            false
        }
    }

    private fun updateAppAccount(account: Account): Boolean {
        val androidAccount = account.androidAccount ?: return false
        return try {
            // Every field is stored as a string. If one setUserData call throws partway through,
            // the keys already written stay written and the method returns false.
            accountManager.setUserData(androidAccount, ACCOUNT_STATE, account.state.code)
            accountManager.setUserData(androidAccount, ACCOUNT_LOGIN_TYPE, account.loginType.code)
            accountManager.setUserData(
                androidAccount,
                ACCOUNT_USER_ID_NO_KEY,
                account.userIdNo.toString()
            )
            accountManager.setUserData(
                androidAccount,
                ACCOUNT_DOMAIN_ID_KEY,
                account.domainId.toString()
            )
            accountManager.setUserData(
                androidAccount,
                ACCOUNT_TENANT_ID_KEY,
                account.tenantId.toString()
            )
            accountManager.setUserData(androidAccount, ACCOUNT_IS_TEMP_KEY, account.isTempId.toString())
            // The last update is stored as milliseconds since the epoch, for example a Date of
            // time 0 is stored as "0".
            accountManager.setUserData(androidAccount, ACCOUNT_LAST_UPDATE, account.lastUpdate.time.toString())
            accountManager.setUserData(
                androidAccount,
                ACCOUNT_SET_COOKIES_KEY,
                cookiesToString(account.cookies?.setCookies)
            )
            true
        } catch (e: Exception) {
            log.error(e) { "[WorkLoginSDK] update app account error" }
            false
        }
    }

    /**
     * Changes only the temp flag. Errors are swallowed without logging.
     */
    fun setAccountTemp(account: Account, isTempId: Boolean): Boolean {
        val androidAccount = account.androidAccount ?: return false
        return try {
            accountManager.setUserData(androidAccount, ACCOUNT_IS_TEMP_KEY, isTempId.toString())
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * add account
     */
    suspend fun addAccount(account: Account): Boolean = withContext(Dispatchers.IO) {
        try {
            // Writes the shared side first and then the app side. Guest accounts skip the shared
            // write and count it as a success.
            val shareResult = account.addShareAccount()
            val appResult = account.addAppAccount()

            (shareResult && appResult).apply {
                // rollback when failed one side
                if (!this) {
                    // Undoes only the side that succeeded. For example, if the shared write
                    // returns true and the app write returns false, the shared entry is removed
                    // and the result is still false.
                    if (shareResult) shareAccountManager.removeShareAccount(account.accountKey)
                    if (appResult) removeAppAccount(account)
                }
            }
        } catch (e: Exception) {
            log.warn(e) { "[WorksLoginSDK] addAccount failed" }
            false
        }
    }

    /**
     * Uses updateShareAccount, while updateAccount uses addShareAccount. A guest account returns
     * true without writing anything.
     */
    suspend fun Account.addShareAccount(): Boolean = withContext(Dispatchers.IO) {
        if (this@addShareAccount.isGuest) true
        else shareAccountManager.updateShareAccount(
            username = this@addShareAccount.userId,
            id = this@addShareAccount.accountKey,
            lastUpdate = this@addShareAccount.lastUpdate,
            cookieString = this@addShareAccount.cookies?.getSessionCookies() ?: ""
        )
    }

    private fun Account.addAppAccount(): Boolean {

        // The Android account is named by userId, so two Accounts with the same userId map to the
        // same Android account.
        val account = createAndroidAccount(this.userId)
        return try {
            // The temp flag is always stored as "false" here, whatever the account's own value.
            // addAccountExplicitly returns false if an account with this name and type already
            // exists.
            val data = bundleOf(
                ACCOUNT_STATE to this@addAppAccount.state.code,
                ACCOUNT_LOGIN_TYPE to this@addAppAccount.loginType.code,
                ACCOUNT_USER_ID_NO_KEY to this@addAppAccount.userIdNo.toString(),
                ACCOUNT_DOMAIN_ID_KEY to this@addAppAccount.domainId.toString(),
                ACCOUNT_TENANT_ID_KEY to this@addAppAccount.tenantId.toString(),
                ACCOUNT_IS_TEMP_KEY to "false",
                ACCOUNT_LAST_UPDATE to this@addAppAccount.lastUpdate.time.toString(),
                ACCOUNT_SET_COOKIES_KEY to cookiesToString(this@addAppAccount.cookies?.setCookies)
            )

            @Suppress("DEPRECATION")
            accountManager.addAccountExplicitly(account, null, data)
        } catch (e: Exception) {
            log.error(e) { "[WorksLoginSDK] add app account error" }
            false
        }
    }

    fun deleteShareAccount(id: String): Boolean {
        // Marks the shared entry as expired rather than deleting it.
        return shareAccountManager.setExpired(id)
    }

    fun createAndroidAccount(userId: String): android.accounts.Account {
        return android.accounts.Account(userId, accountType)
    }

    fun getAppAccounts(): List<Account> {
        return try {
            val androidAccounts = accountManager.getAccountsByType(accountType)
            // findLoginAccount never throws and returns an empty Account for unreadable entries,
            // so the list can contain empty placeholders alongside real accounts.
            androidAccounts.map { findLoginAccount(it) }
        } catch (e: Exception) {
            log.error(e) { "[WorksLoginSDK] getAppAccounts error" }
            emptyList()
        }
    }

    /**
     * split stored cookies, one cookie per line
     */
    private fun stringToCookies(cookie: String): List<String> {
        // This guard matters because splitting "" would give a list with one empty string, not an
        // empty list.
        if (cookie.isEmpty()) return emptyList()
        return cookie.split("\n")
    }

    // stored values that are missing or invalid fall back to false / -1
    private fun parseBoolean(storedValue: String?): Boolean = storedValue?.toBooleanStrictOrNull() ?: false

    /**
     * A missing or non-numeric value gives -1. For example, null and "abc" both become -1.
     */
    private fun parseInt(storedValue: String?): Int = storedValue?.toIntOrNull() ?: -1

    /**
     * Same fallback as parseInt. A missing last update therefore becomes Date(-1), one millisecond
     * before the epoch.
     */
    private fun parseLong(storedValue: String?): Long = storedValue?.toLongOrNull() ?: -1L

    /**
     * find account with data stored in account manager
     */
    private fun findLoginAccount(account: android.accounts.Account): Account {
        return try {
            val state = AccountState.fromCode(accountManager.getUserData(account, ACCOUNT_STATE))
            // parseBoolean uses strict parsing, so "TRUE" or "1" for the temp flag reads back as
            // false, and only the exact string "true" gives true.
            val userIdNo = parseLong(accountManager.getUserData(account, ACCOUNT_USER_ID_NO_KEY))
            val domainId = parseInt(accountManager.getUserData(account, ACCOUNT_DOMAIN_ID_KEY))
            val tenantId = parseInt(accountManager.getUserData(account, ACCOUNT_TENANT_ID_KEY))
            val isTemp = parseBoolean(accountManager.getUserData(account, ACCOUNT_IS_TEMP_KEY))
            val setCookies = accountManager.getUserData(account, ACCOUNT_SET_COOKIES_KEY) ?: ""
            val lastUpdate = parseLong(accountManager.getUserData(account, ACCOUNT_LAST_UPDATE))
            val cookies = stringToCookies(setCookies)
            // userId comes from the Android account name, so after renameAccount the next read
            // returns the new name as userId.
            Account(
                state = state,
                loginType = LoginType.fromCode(accountManager.getUserData(account, ACCOUNT_LOGIN_TYPE) ?: ""),
                userId = account.name,
                userIdNo = userIdNo,
                domainId = domainId,
                tenantId = tenantId,
                tempId = isTemp,
                lastUpdate = Date(lastUpdate),
                cookies = CookieData(cookies),
                androidAccount = account
            )
        } catch (e: Exception) {
            log.error(e) { "[WorksLoginSDK] findLoginAccount error" }
            // Any failure while reading yields Account.createEmpty() instead of a partially filled
            // account.
            Account.createEmpty()
        }
    }
}
