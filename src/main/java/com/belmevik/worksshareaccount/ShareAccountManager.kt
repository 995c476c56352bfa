/*
 * Keeps a list of shared accounts, each with per-service cookie strings, as encrypted JSON in the
 * user data of one Android account of a fixed type, called the group. The group's name is built
 * from a fixed prefix and the configured product and phase. Every read finds the group, decrypts
 * the stored list with the key and IV saved beside it, and parses it with Gson. Every write
 * rebuilds the whole list, encrypts it again and stores ciphertext, key and IV. configure must be
 * called before other methods, and most public methods log failures and return false, null or an
 * empty list instead of throwing.
 */
package com.belmevik.worksshareaccount

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.worksshareaccount.config.ShareAccountConfiguration
import com.belmevik.worksshareaccount.model.ShareAccount
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import com.belmevik.worksshareaccount.support.AccountCryptoSupport

import java.util.Date

import javax.crypto.BadPaddingException

/**
 * 공유계정 관리
 */
class ShareAccountManager(
    appContext: Context,
    private val androidAccountManager: AccountManager
) {

    companion object {
        private val log = LoggerFactory.createLogger(ShareAccountLogTag.TAG)

        /**
         * Group account names have the form prefix/product/phase, joined by SEPARATOR.
         */
        private const val ACCOUNT_PREFIX = "WorksAccount"
        private const val SEPARATOR = "/"
        /**
         * These three user-data keys are always written together by saveShareAccountList, so a
         * stored list can be decrypted with the key and IV beside it.
         */
        private const val SHARE_ACCOUNT_LIST_KEY = "share.account.list"
        private const val SHARE_ACCOUNT_ENCRYPT_IV = "share.account.encrypt.iv"
        private const val SHARE_ACCOUNT_ENCRYPT_KEY = "share.account.encrypt.key"
    }

    /**
     * Used both to look up group accounts and to create new ones, so both operations see the same
     * set of accounts.
     */
    private val shareAccountType = appContext.getString(AppResources.string.resourceId)

    /**
     * Must be set through configure before use, because group names, phase matching and cookie
     * selection all read it.
     */
    lateinit var configuration: ShareAccountConfiguration

    /** 공유계정 추가 or 수정 */
    fun addShareAccount(
        username: String,
        id: String,
        lastUpdate: Date,
        cookieString: String
    ): Boolean {

        // This upsert creates the account or replaces the one with this id. updateCookieList
        // merges with the stored cookies, so cookies of other service codes survive and only the
        // entry for configuration.serviceCode changes.
        return addOrUpdateShareAccount(
            ShareAccount(
                username = username,
                id = id,
                lastUpdate = lastUpdate,
                cookies = updateCookieList(id, cookieString)
            )
        )
    }

    /** 공유계정 수정 */
    fun updateShareAccount(username: String, id: String, lastUpdate: Date, cookieString: String): Boolean {
        // Behaves exactly like addShareAccount and also creates the account if the id is not
        // stored yet.
        return addOrUpdateShareAccount(
            ShareAccount(
                username = username,
                id = id,
                lastUpdate = lastUpdate,
                cookies = updateCookieList(id, cookieString)
            )
        )
    }

    /** 쿠키값 가져오기 */
    fun getCookie(id: String): String? {
        try {
            val findAccount = findShareAccount(id) ?: return null
            val findCookies = findAccount.cookies

            if (findCookies.isNullOrEmpty()) {
                return null
            }

            // The cookie for the current service code is preferred when it is not blank.
            val findCookieByServiceCode = findCookies.firstOrNull { it.serviceCode == configuration.serviceCode }
            if (findCookieByServiceCode?.cookieString.isNullOrBlank().not()) {
                return findCookieByServiceCode?.cookieString
            }

            // Otherwise it falls back to the first non-blank cookie of any service. For example,
            // with serviceCode A and cookies [{A, ""}, {B, "x"}], the result is "x".
            val anyCookie = findCookies.firstOrNull { it.cookieString.isNullOrBlank().not() }
            if (anyCookie?.cookieString.isNullOrBlank().not()) {
                return anyCookie?.cookieString
            }

            return null
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed getCookie" }
        }

        return null
    }

    /** 만료 처리 */
    fun setExpired(id: String): Boolean {
        try {
            val findShareAccount = findShareAccount(id) ?: return false

            // Only the current service's cookie is blanked, so getCookie may still return another
            // service's non-blank cookie for this id.
            findShareAccount.cookies = updateCookieList(id, "")

            return addOrUpdateShareAccount(findShareAccount)
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed setExpired" }
            return false
        }
    }

    /** configure - 공유계정 초기화 */
    fun configure(config: ShareAccountConfiguration) {
        this.configuration = config
    }

    /** 공유계정 삭제처리 */
    fun removeShareAccount(id: String): Boolean {
        try {

            val shareAccountList = getShareAccountList().orEmpty().toMutableList()
            // When no account has this id, nothing is removed, but the unchanged list is still
            // written back.
            val findAccount = findShareAccount(id)

            shareAccountList.remove(findAccount)

            return saveShareAccountList(shareAccountList)
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed removeShareAccount" }
            return false
        }
    }

    /** 공유계정 정보 조회 */
    fun getShareAccounts(activeId: String? = null): List<ShareAccountInfo> {
        try {
            // Sorting by time and then by selected is stable, and reversing puts the selected
            // account first, followed by the rest newest first. For example, A(t=1), B(t=3) and
            // C(t=2, selected) sort to A, C, B, then to A, B, C, then reverse to C, B, A.
            return (getShareAccountList().orEmpty())
                .mapNotNull { toShareAccountInfo(it, activeId) }
                .sortedBy { it.lastUpdate.time }
                .sortedBy { it.selected }
                .reversed()
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed getShareAccounts" }
            return emptyList()
        }
    }

    /** 공유계정 그룹 존재 여부 */
    fun hasShareAccounts(): Boolean {
        // A null list means decryption failed with a padding error, which has already removed the
        // group. A missing group yields an empty list, so it is checked separately.
        if (getShareAccountList() == null) {
            return false
        }
        return findAccountGroup() != null
    }

    /** 아직 등록되지 않은 id */
    fun getUnregisteredIds(ids: List<String>): List<String> {

        // Without a group, no id is reported as unregistered.
        if (findAccountGroup() == null) {
            return emptyList()
        }

        // Accounts with an empty username or id are dropped by getShareAccounts, so their ids
        // count as unregistered. Duplicates in ids are kept.
        val registeredIds = getShareAccounts().map { it.id }

        return ids.filterNot { it in registeredIds }
    }

    /** 계정 조회 (없을경우 null) */
    private fun findShareAccount(id: String): ShareAccount? {
        // Returns null when the group is missing, decryption failed, or no stored account has this
        // id.
        return getShareAccountList()?.firstOrNull { it.id == id }
    }

    /** 해당 그룹에 속하는 WorksShareAccount계정 */
    private fun findAccountGroup(): Account? {
        try {
            // The first account of this type whose name matches the current product and phase is
            // used.
            val groupAccounts = androidAccountManager.getAccountsByType(shareAccountType)
            for (account in groupAccounts) {
                if (isValidAccountGroupName(account.name)) {
                    return account
                }
            }
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed getShareAccountGroup" }
        }

        return null
    }

    /** UserData에서 공유계정 목록 조회 (복호화 실패시 계정그룹 제거 후 null) */
    private fun getShareAccountList(): List<ShareAccount>? {
        try {
            // A missing group gives an empty list. Null is returned only after a padding failure.
            val accountGroup = findAccountGroup() ?: return emptyList()
            val encryptedShareAccountInfo = androidAccountManager.getUserData(accountGroup, SHARE_ACCOUNT_LIST_KEY)
            if (encryptedShareAccountInfo.isNullOrEmpty()) {
                return emptyList()
            }
            val ivSpec = androidAccountManager.getUserData(accountGroup, SHARE_ACCOUNT_ENCRYPT_IV)
            val secret = androidAccountManager.getUserData(accountGroup, SHARE_ACCOUNT_ENCRYPT_KEY)

            // A missing key or IV throws here, and the general catch below turns that into an
            // empty list.
            val encryptedShareAccountJson = AccountCryptoSupport.decrypt(encryptedShareAccountInfo, secret!!, ivSpec!!)

            val listType = object : TypeToken<List<ShareAccount>>() {}.type
            return Gson().fromJson(encryptedShareAccountJson, listType)
        } catch (e: BadPaddingException) {
            // The group account is deleted together with all its user data, so the next add must
            // create a new group.
            removeAccountGroup()
            log.warn(e) { "[WorksShareAccount] Failed getShareAccountList - reset account group" }
            return null
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed getShareAccountList" }
            return emptyList()
        }
    }

    /**
     * 해당계정 공유적용 대상 여부 확인
     * accountGroupName = WorksAccount/{product}/{phase}
     */
    private fun isValidAccountGroupName(accountName: String): Boolean {

        try {
            val nameSet = accountName.split(SEPARATOR)

            val type = nameSet[0]
            val product = nameSet[1]
            // Names with fewer than three segments throw on indexing and yield false. Segments
            // after the third are ignored.
            val phase = ShareAccountConfiguration.Phase.fromName(nameSet[2])
            return type == ACCOUNT_PREFIX
                    && product == configuration.product
                    && phase == configuration.phase
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed isValidShareAccountGroupName" }
        }

        return false
    }

    /** 공유계정 그룹 명 생성 WorksAccount/{product}/{phase} */
    private fun buildAccountGroupName(): String {
        // The phase is written with its name, while matching parses it back through
        // Phase.fromName. A group is only found again if that round trip gives the configured
        // phase.
        return "$ACCOUNT_PREFIX$SEPARATOR${configuration.product}$SEPARATOR${configuration.phase.name}"
    }

    /** 계정그룹 제거 */
    private fun removeAccountGroup() {
        try {
            androidAccountManager.removeAccountExplicitly(findAccountGroup())
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed removeAccountGroup" }
        }
    }

    /** 현재 계정그룹에 대한 공유계정리스트 저장 */
    private fun saveShareAccountList(accountList: List<ShareAccount>): Boolean {
        try {
            val accountGroup = findAccountGroup()
            if (accountGroup == null) {
                log.warn { "[WorksShareAccount] Account Group is not exist" }
                return false
            }

            val shareAccountStoredString = Gson().toJson(accountList)
            // The key and IV returned with the ciphertext are stored beside it under their own
            // keys, which is what getShareAccountList reads back.
            val (encryptedShareAccountInfo, secret, ivSpec) = AccountCryptoSupport.encrypt(shareAccountStoredString!!)

            androidAccountManager.setUserData(accountGroup, SHARE_ACCOUNT_LIST_KEY, encryptedShareAccountInfo)
            androidAccountManager.setUserData(accountGroup, SHARE_ACCOUNT_ENCRYPT_IV, ivSpec)
            androidAccountManager.setUserData(accountGroup, SHARE_ACCOUNT_ENCRYPT_KEY, secret)

            return true
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed setShareAccountList" }
        }

        return false
    }

    /** 계정 저장 및 수정 */
    private fun addOrUpdateShareAccount(shareAccount: ShareAccount): Boolean {

        try {
            val accountGroup = findAccountGroup()
            if (accountGroup == null) {
                // A new group is created from the current configuration, so the following
                // findAccountGroup calls inside getShareAccountList and saveShareAccountList can
                // find it.
                val isNewAccountGroup = addShareAccountGroup()
                if (isNewAccountGroup.not()) {
                    return false
                }
            }
            // If decryption hits a padding error here, the group is removed and null becomes an
            // empty list. Once that removal succeeds, saveShareAccountList finds no group and
            // returns false.
            val shareAccountList = getShareAccountList().orEmpty().toMutableList()

            val updateShareAccountList: List<ShareAccount>
            if (shareAccountList.isNotEmpty()) {
                // An existing entry with the same id is removed and the new one is appended, so
                // the updated account moves to the end of the list.
                val findShareAccount = shareAccountList.firstOrNull { it.id == shareAccount.id }
                if (findShareAccount != null) {
                    shareAccountList.remove(findShareAccount)
                }
                shareAccountList.add(shareAccount)
                updateShareAccountList = shareAccountList.toList()
            } else {
                updateShareAccountList = listOf(shareAccount)
            }

            return saveShareAccountList(updateShareAccountList)
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed addOrUpdateShareAccount" }
        }

        return false
    }

    /** 해당 계정패키지에 계정 그룹추가 */
    private fun addShareAccountGroup(): Boolean {
        try {
            val newAccountGroupAccount = newAccountGroupAccount()
            // AccountManager returns false when the account already exists or cannot be added. In
            // that case addOrUpdateShareAccount gives up.
            return androidAccountManager.addAccountExplicitly(newAccountGroupAccount, null, null)
        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed addShareAccountGroup" }
        }

        return false
    }

    /** 현재 설정 기준의 계정 그룹 Account 생성 */
    private fun newAccountGroupAccount(): Account {
        return Account(
            buildAccountGroupName(),
            shareAccountType
        )
    }

    /**
     * 공유계정내 현재 서비스코드의 쿠키값 수정처리 (없으면 추가)
     */
    private fun updateCookieList(id: String, cookieString: String): List<ShareAccount.CookieData> {
        // The current cookies are read from storage, so callers get the stored list merged with
        // the new value.
        val findShareAccount = findShareAccount(id)
        val findShareAccountCookies = findShareAccount?.cookies.orEmpty().toMutableList()

        val shareAccountCookie = findShareAccountCookies.firstOrNull { it.serviceCode == configuration.serviceCode }
        // The matching CookieData is changed in place. A missing one is appended. For example,
        // stored [{A, "x"}] with serviceCode B and "y" becomes [{A, "x"}, {B, "y"}].
        shareAccountCookie?.run {
            this.cookieString = cookieString
        } ?: run {
            findShareAccountCookies.add(
                ShareAccount.CookieData(
                    serviceCode = configuration.serviceCode,
                    cookieString = cookieString
                )
            )
        }

        return findShareAccountCookies.toList()
    }

    private fun toShareAccountInfo(shareAccount: ShareAccount, activeId: String?): ShareAccountInfo? {

        // Entries without a username or id are skipped rather than shown.
        if (shareAccount.username.isEmpty() || shareAccount.id.isEmpty()) {
            log.warn { "[WorksShareAccount] findShareAccountInfo username or id is empty" }
            return null
        }

        return try {
            ShareAccountInfo(
                username = shareAccount.username,
                id = shareAccount.id,
                lastUpdate = shareAccount.lastUpdate,
                selected = shareAccount.id == activeId
            )

        } catch (e: Exception) {
            log.warn(e) { "[WorksShareAccount] Failed findShareAccountInfo" }
            null
        }
    }

    object ShareAccountLogTag {
        const val TAG = "ShareAccount"
    }
}
