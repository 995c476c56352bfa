package drive.ui.more

import account.AccountReset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennedex.works.drive.push.NotificationBadgeAction
import event.EventBus
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.drive.net.Result
import timber.log.Timber
import app.userdata.NotificationRemoteSource
import app.userdata.UserDataRepository

class MoreScreenViewModel(
    private val userDataRepository: UserDataRepository,
    private val notificationsRepository: NotificationRemoteSource,
    private val accountReset: AccountReset
) : ViewModel(), ContainerHost<MoreScreenState, Any> {

    override val container: Container<MoreScreenState, Any> = container(MoreScreenState())

    init {
        loadUserData()
        subscribeBadgeEvent()
    }

    fun requestNewNotificationExist() = intent {
        try {
            val response = notificationsRepository.getUnreadCount()
            if (response.isSuccessful) {
                // A successful response can still carry the "Unauthorized" message, which wipes
                // the account instead of updating the badge. A missing body has no message, so the
                // badge is set to false.
                if (response.body()?.message != "Unauthorized") {
                    reduce {
                        state.copy(
                            newNotification = response.body()?.isExist ?: false
                        )
                    }
                } else {
                    accountReset.wipeOut()
                }
            }
        } catch (e: Exception) {
            // A failed request is only logged, and the badge keeps its previous value.
            Timber.e(e)
        }
    }

    fun requestUserData() = intent {
        val settings = userDataRepository.requestUserData()
        when (settings) {
            is Result.Success -> {
                // After a successful fetch, the stored values are reloaded into the state. Any
                // other result leaves the state unchanged.
                loadUserData()
            }
            else -> { //no-op
            }
        }
    }

    fun requestNeedUpdate() = intent {}

    private fun loadUserData() {
        intent {
            // first() takes only the current stored value of each flow, so later changes in the
            // repository are not reflected until this is called again.
            val name = userDataRepository.getName().first()
            val email = userDataRepository.getEmail().first()
            val i18nName = userDataRepository.getI18nName().first()
            val company = userDataRepository.getCompany().first()
            val driveAdminName = userDataRepository.getDriveAdminName().first()
            val driveAdminRole = userDataRepository.getIsDriveAdministrator().first()
            reduce {
                state.copy(
                    name = name,
                    i18nName = i18nName,
                    email = email,
                    company = company,
                    driveAdminName = driveAdminName,
                    driveAdmin = driveAdminRole
                )
            }
        }
    }

    private fun subscribeBadgeEvent() {
        // The subscription lasts until the ViewModel is cleared.
        viewModelScope.launch {
            BadgeEventFlow(EventBus.events).collectLatest { action ->
                kotlin.coroutines.coroutineContext.ensureActive()
                when (action) {
                    NotificationBadgeAction.ShowNotificationBadge -> intent {
                        reduce {
                            state.copy(
                                newNotification = true
                            )
                        }
                    }
                    NotificationBadgeAction.HideNotificationBadge -> intent {
                        reduce {
                            state.copy(
                                newNotification = false
                            )
                        }
                    }
                }
            }
        }
    }

    // Passes on only the badge actions from the shared event stream.
    private class BadgeEventFlow(private val source: Flow<Any>) : Flow<NotificationBadgeAction> {
        override suspend fun collect(collector: FlowCollector<NotificationBadgeAction>) {
            source.collect { value ->
                if (value is NotificationBadgeAction) {
                    collector.emit(value)
                }
            }
        }
    }
}
