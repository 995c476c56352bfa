/*
 * Registers, updates, looks up and removes login accounts by passing storage work to
 * AccountRepository, and keeps CookieStore in step with the cookies kept on the active account.
 * Every lookup goes through getAllRegisteredAccounts, which reads the repository again on each
 * call and turns any exception into an empty list. The current account is the first one whose
 * state is ACTIVE. registerAccount is the main write path: it takes the cookies now in
 * CookieStore, matches the login result to a stored account by userIdNo and domainId, then either
 * updates that account or adds a new one, logging out the previously active account after a
 * successful add.
 */
package com.belmevik.workslogin.account

import android.content.Context
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.model.AccountState
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.cookie.CookieStore
import com.belmevik.worksshareaccount.model.ShareAccountInfo

/**
 * Work`s 로그인 정보 등록 등 쿠키를 관리하는 역할을 담당한다.
 */
class AccountManager(appContext: Context, configuration: Configuration) {

    private val accountRepository: AccountRepository =
        AccountRepository(appContext, configuration)
    private val cookieStore = CookieStore(configuration)

    /**
     * Nothing is cached; each read calls getAppAccounts again, so results reflect the repository
     * at the time of the call.
     */
    private val accounts: List<Account>
        get() = accountRepository.getAppAccounts()


    /**
     * 계정을 삭제합니다.
     * @param deletedIds 삭제할 계정 ID 목록
     */
    fun deleteAccounts(deletedIds: List<String?>) = accountRepository.filterDeletedIds(deletedIds.filterNotNull())

    fun getAccountToken(id: String) = accountRepository.getShareAccountCookie(id)

    /**
     * Matches on userIdNo and domainId only, the same pair that makes up accountKey, so a login
     * whose email has changed still finds the stored account.
     */
    private fun findMatchingAccount(loginSuccessResult: LoginSuccessResult): Account? {
        return getAllRegisteredAccounts().firstOrNull { account ->
            account.userIdNo == loginSuccessResult.userIdNo &&
                    account.domainId == loginSuccessResult.domainId
        }
    }

    fun findAccountByKey(id: String): Account? {
        return getAllRegisteredAccounts().firstOrNull { account ->
            account.accountKey == id
        }
    }

    /**
     * IDs with no matching account are dropped, so the result keeps the order of ids but can be
     * shorter.
     */
    fun findAccountsByKeys(ids: List<String>): List<Account> {
        return ids.mapNotNull(::findAccountByKey)
    }

    /**
     * If several accounts are ACTIVE, the first in repository order wins; with none, the result is
     * null.
     */
    private fun findActiveAccount(): Account? {
        return getAllRegisteredAccounts().firstOrNull { account ->
            account.state == AccountState.ACTIVE
        }
    }

    val currentAccount: Account? get() = findActiveAccount()

    /**
     * With no active account a null key is passed to getShareAccounts; any exception gives an
     * empty list.
     */
    val otherAccounts: List<ShareAccountInfo>
        get() {
            return try {
                accountRepository.getShareAccounts(currentAccount?.accountKey)
            } catch (e: Exception) {
                emptyList()
            }
        }

    fun getAllRegisteredAccounts(): List<Account> {
        return try {
            accounts
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun hasStoredAccounts(): Boolean {
        return accountRepository.isShareAccountReady()
    }

    suspend fun registerAccount(
        loginType: LoginType,
        loginSuccessResult: LoginSuccessResult,
        logoutCallback: suspend (Account) -> Unit,
    ): Boolean {
        // Cookies are read once, so the stored account and the later replaceCookies call use the
        // same snapshot.
        val cookies = cookieStore.getCookies()

        val oldAccount = findMatchingAccount(loginSuccessResult)

        // Looked up before anything is added, so the logout callback receives the account that was
        // active before this login.
        val activeAccount = findActiveAccount()


        // Built in both branches; in the update branch it serves only to compare its Android
        // account with the stored one.
        var newAccount = Account(
            loginType = loginType,
            state = AccountState.ACTIVE,
            loginSuccessResult = loginSuccessResult,
            cookies = cookies,
            androidAccount = accountRepository.createAndroidAccount(loginSuccessResult.email)
        )

        if (oldAccount != null) {
            val oldAndroidAccount = oldAccount.androidAccount
            val updatedAndroidAccount =
                if (oldAccount.isSameAndroidAccount(newAccount)) {
                    oldAndroidAccount
                } else {
                    accountRepository.renameAccount(
                        oldAccount,
                        loginSuccessResult.email
                    )
                }


            // A null Android account stops the update with false before the repository or
            // CookieStore is changed.
            if (updatedAndroidAccount == null) {
                log.warn {
                    updateNullAccountMessage(oldAccount)
                }

                return false
            }
            // Rebuilt instead of reusing newAccount so that the stored account keeps the Android
            // account chosen above.
            val updatedAccount = Account(
                loginType = loginType,
                state = AccountState.ACTIVE,
                loginSuccessResult = loginSuccessResult,
                cookies = cookies,
                androidAccount = updatedAndroidAccount
            )
            val result = accountRepository.updateAccount(updatedAccount)


            // Runs whether or not updateAccount succeeded.
            cookieStore.replaceCookies(cookies)


            log.info {
                updateAccountMessage(updatedAccount, result)
            }
            return result
        } else {
            // On success the previously active account, if any, goes to logoutCallback; on failure
            // the new account is passed to removeAccount. Cookies are replaced in either case.
            val result = accountRepository.addAccount(newAccount)
            if (result) {
                activeAccount?.let { logoutCallback(it) }
            } else {
                removeAccount(newAccount)
            }
            cookieStore.replaceCookies(cookies)



            log.info {
                registerAccountMessage(newAccount, result)
            }

            return result
        }
    }

    /**
     * A null account returns false without touching the repository.
     */
    fun removeAccount(account: Account?): Boolean {
        if (account == null) return false

        val result = accountRepository.removeAccount(account)


        log.info {
            removeAccountMessage(account, result)
        }

        return result
    }


    fun removeAccountById(id: String) = accountRepository.removeShareAccount(id)

    /**
     * 현재 계정의 쿠키를 쿠키 저장소에 덮어씌웁니다.
     */
    fun restoreCookiesFromAccount() {

        // Only the active account's setCookies are written; with no active account, no cookies or
        // null setCookies, the store stays as it was.
        currentAccount
            ?.apply {
                cookies?.apply {
                    setCookies?.let {
                        cookieStore.writeCookies(it)
                    }
                }
            }
    }

    /**
     * Returns false when no account is active, otherwise the repository's result.
     */
    fun setCurrentAccountTempId(isTempId: Boolean): Boolean {
        currentAccount?.let {
            return accountRepository.setAccountTemp(it, isTempId)
        }
        return false
    }

    /**
     * Work's Shared account migration 절차
     */
    suspend fun startMigration() {
        // An empty list, including the one returned after a failed read, ends the migration here;
        // otherwise each account is handed to addShareAccount in repository order.
        val appAccounts = getAllRegisteredAccounts()
        if (appAccounts.isNullOrEmpty()) {

            return
        }

        log.debug {
            migrationMessage(appAccounts)
        }

        appAccounts.forEach {
            with(accountRepository) { it.addShareAccount() }
        }
    }

    fun hasAccount(id: String) = accountRepository.deleteShareAccount(id)

    companion object {
        // One logger tagged "Login" shared by every instance.
        private val log = LoggerFactory.createLogger("Login")

        // These messages identify accounts by encodedUserId; the migration message lists the raw
        // userIds.
        private fun updateNullAccountMessage(oldAccount: Account): String {
            return "[WorksLoginSDK] update account is null - oldAccount : ${oldAccount.encodedUserId}"
        }

        private fun updateAccountMessage(updatedAccount: Account, result: Boolean): String {
            return "[WorksLoginSDK] update account : ${updatedAccount.encodedUserId}, result : $result"
        }

        private fun registerAccountMessage(newAccount: Account, result: Boolean): String {
            return "[WorksLoginSDK] register account : ${newAccount.encodedUserId}, result : $result"
        }

        private fun removeAccountMessage(account: Account, result: Boolean): String {
            return "[WorksLoginSDK] remove account : ${account.encodedUserId} result : $result"
        }

        private fun migrationMessage(appAccounts: List<Account>): String {
            return "[WorksLoginSDK] start migrate appAccounts to shareAccounts - ${appAccounts.map(Account::userId)}"
        }
    }

}
