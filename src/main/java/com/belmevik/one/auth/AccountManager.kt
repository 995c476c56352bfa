package com.belmevik.one.auth

import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.one.network.httpclient.cookie.CookiesManager
import com.belmevik.one.network.httpclient.cookie.CookiesObserver
import com.belmevik.one.network.httpclient.cookie.SetCookie
import com.belmevik.one.network.httpclient.cookie.toKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import sync.SynchronizedMap

/**
 * 계정 관리자
 *
 * 이 객체는 사용자 계정 정보를 관리합니다.
 * 계정의 등록, 활성화 및 상태 관리를 담당합니다.
 */
object AccountManager : CookiesObserver {

    private val logger by lazy<Logger> {
        LoggerFactory.createLoggerForClass(AccountManager::class)
    }

    private val internalAccounts: SynchronizedMap<String, Account> = SynchronizedMap()
    private val internalActiveAccount: MutableStateFlow<Account?> = MutableStateFlow(null)

    /** 현재 활성화된 계정 */
    val activeAccount: StateFlow<Account?> = internalActiveAccount.asStateFlow()

    init {
        // The observer is registered the first time this object is accessed. Changes before that
        // point are not seen.
        CookiesManager.addObserver(this)
    }

    /**
     * 쿠키 변경 이벤트 핸들러
     *
     * CookiesManager로부터 쿠키 변경 알림을 받고,
     * 해당 계정의 쿠키 정보를 업데이트합니다.
     *
     * @param uuid 계정 식별자
     * @param setCookie 변경된 쿠키
     */
    override fun onCookieChanged(uuid: String?, setCookie: SetCookie) {
        // A null uuid, or a uuid with no registered account, is ignored.
        uuid?.let {
            logger.trace { "onChangedCookie: uuid ='$uuid', setCookie = '$setCookie'" }
            internalAccounts[uuid]?.internalCurrentSetCookies?.set(setCookie.toKey(), setCookie)
        }
    }

    /**
     * 새로운 계정을 등록
     *
     * @param account 등록할 계정
     * @param setActive 등록 후 활성화 여부
     */
    fun registerAccount(account: Account, setActive: Boolean) {
        val uuid = account.uuid
        // Storage is created before the account enters the map. A change for this uuid that
        // arrives in between finds no account and is dropped.
        CookiesManager.addCookiesStorage(uuid, account.initSetCookies)
        internalAccounts[uuid] = account
        if (setActive) {
            setActiveAccount(account)
        }
    }

    /**
     * 활성 계정 설정
     *
     * @param account 활성화할 계정
     */
    fun setActiveAccount(account: Account) {
        // Retries until the swap succeeds, so the given account always ends up active. StateFlow
        // does not emit when the new account equals the current one.
        while (true) {
            val current = internalActiveAccount.value
            if (internalActiveAccount.compareAndSet(current, account)) break
        }
    }
}
