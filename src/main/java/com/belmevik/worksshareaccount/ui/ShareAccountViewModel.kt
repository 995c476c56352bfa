/*
 * Holds the account list shown by the share-account screen. It turns user actions into one-shot
 * events on SharedFlows for the screen to collect: close, add another account, log in, and request
 * removal. Actual removal goes through the callback registered on ShareAccountUiSupporter; on
 * success, refreshList either drops the account or closes the screen. These flows have no replay
 * or buffer, so an event emitted while no collector is active is lost.
 */
package com.belmevik.worksshareaccount.ui

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ShareAccountViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private val log: Logger = LoggerFactory.createLogger("ShareAccount")
    }

    /**
     * The singleton is re-read on every access, so a callback set or cleared after this ViewModel
     * was created is still seen.
     */
    private val supporter: ShareAccountUiSupporter
        get() = ShareAccountUiSupporter.getInstance()

    /**
     * Compose state: replacing the whole list triggers recomposition, which is why refreshList
     * assigns a new list instead of mutating this one.
     */
    private val _accounts = mutableStateOf(listOf<ShareAccountInfo>())
    private val _closeEvent = MutableSharedFlow<Unit>()
    private val _addOtherAccountEvent = MutableSharedFlow<Unit>()
    private val _loginShareAccountEvent = MutableSharedFlow<Pair<String, String>>()
    private val _removeShareAccountEvent = MutableSharedFlow<Pair<String, String>>()
    private val _isLoading = MutableLiveData<Boolean>()

    val accounts: State<List<ShareAccountInfo>>
        get() = _accounts
    val addOtherAccountEvent: SharedFlow<Unit>
        get() = _addOtherAccountEvent
    val closeEvent: SharedFlow<Unit>
        get() = _closeEvent
    val loginShareAccountEvent: SharedFlow<Pair<String, String>>
        get() = _loginShareAccountEvent
    val removeShareAccountEvent: SharedFlow<Pair<String, String>>
        get() = _removeShareAccountEvent

    fun setAccounts(accounts: List<ShareAccountInfo>) {
        _accounts.value = accounts
    }

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    fun close(): Job = viewModelScope.launch {
        _closeEvent.emit(Unit)
    }

    fun addOtherAccount(): Job =  viewModelScope.launch {
        _addOtherAccountEvent.emit(Unit)
    }

    fun loginShareAccount(account: ShareAccountInfo): Job = viewModelScope.launch {
        // Tapping the account that is already selected just closes the screen. Any other account
        // emits its id and username for the host to log in.
        if (account.selected) {
            _closeEvent.emit(Unit)
        } else {
            _loginShareAccountEvent.emit(Pair(account.id, account.username))
        }
    }

    /**
     * RemoveAccount 성공시에는 ListView refresh
     * Account가 0개로될 시에는 Account View를 close
     */
    fun refreshList(deletedId: String): Job = viewModelScope.launch {
        // 선택한 계정이 선택된 계정인지 확인
        val itemList = _accounts.value.toMutableList()
        val selectedAccount = itemList.find { it.selected }
        val selectedId = selectedAccount?.id

        // 계정 목록에 해당 ID를 가진 항목이 없을시에는 OriginList를 response, 사이즈 0 이상으로 끊고,
        // 선택된 계졍이 삭제된 계정이 아니라면 OriginList를 response, 사이즈 0 이상으로 끊는다
        // 모두 false라면 selected가 삭제된 ID일 확률이 있기 때문에 close 이벤트를 emit 한다.
        itemList.removeAll { it.id == deletedId }
        // Example with [a(selected), b]: deleting b leaves [a], and since selected a differs from
        // b, the list is updated. Deleting a, or deleting the only entry, closes the screen
        // instead. An unknown id with no selected account leaves the list unchanged but reassigns
        // it.
        if (itemList.isNotEmpty() && selectedId != deletedId) {
            _accounts.value = itemList.toList()
        } else {
            _closeEvent.emit(Unit)
        }
    }

    /**
     * This overload only announces the request with id and username. The String overload below is
     * the one that performs the removal.
     */
    fun removeShareAccount(account: ShareAccountInfo): Job = viewModelScope.launch {
        _removeShareAccountEvent.emit(Pair(account.id, account.username))
    }

    fun removeShareAccount(id: String): Job = viewModelScope.launch {
        _isLoading.value = true
        supporter.getShareAccountUiCallback()?.removeAccount(id) { result ->
            if (result) {
                // refreshList launches its own coroutine, so it does not block the callback.
                refreshList(id)
            } else {
                log.warn { "[WorksShareAccount] failed remove share account" }
            }
            _isLoading.value = false
        }
    }
}
