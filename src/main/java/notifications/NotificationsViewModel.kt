package notifications

import timber.log.Timber.Forest
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.base.FileRepository
import com.google.gson.Gson
import com.belmevik.flexbot.FlexResult
import com.belmevik.flexbot.enums.ClickAction
import com.belmevik.flexbot.enums.ClickType
import com.rennedex.works.drive.R
import app.ui.common.ToastHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.drive.net.Result
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.userdata.NotificationRemoteSource
import app.userdata.UserDataRepository

class NotificationsViewModel(
    private val context: Context,
    private val userDataRepository: UserDataRepository,
    private val repository: NotificationRemoteSource,
    private val fileRepository: FileRepository
) : ViewModel(), ContainerHost<NotificationsState, NotificationsScreenBase> {
    /**
     * Runs once, when the container is first created, to load the copy flag and the filter
     * settings.
     */
    override val container = container<NotificationsState, NotificationsScreenBase>(NotificationsState()) {
        loadData()
        requestFilterData()
    }

    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    // Whether "copy" click actions may run; loaded from the user data
    private var copyAllowed = false

    private val gson = Gson()

    private fun loadData() {
        viewModelScope.launch {
            // Reads only the first emitted value, so later changes to the flag are not seen. Until
            // it arrives the flag stays false and copy actions are refused.
            copyAllowed = userDataRepository.getUseTextCopy().first()
        }
    }

    /**
     * Each pager is cached in viewModelScope, so the paged data lives as long as this ViewModel
     * and is shared between collectors.
     */
    val allNotificationData = Pager(
        config = PagingConfig(
            pageSize = 20
        )
    ) {
        AllNotificationsPagingSource(context, repository, true)
    }.flow.cachedIn(viewModelScope)

    val driveNotificationData = Pager(
        config = PagingConfig(
            pageSize = 20
        )
    ) {
        ServiceNotificationsPagingSource(context, repository, listOf(7)) // service type
    }.flow.cachedIn(viewModelScope)

    val adminNotificationData = Pager(
        config = PagingConfig(
            pageSize = 20
        )
    ) {
        ServiceNotificationsPagingSource(context, repository, listOf(1)) // service type
    }.flow.cachedIn(viewModelScope)

    /**
     * On a failed response or a null body the state keeps the empty default filter.
     */
    private fun requestFilterData() = intent {
        val response = repository.getNotificationSettings()
        if (response.isSuccessful && response.body() != null) {
            reduce { state.copy(filterData = response.body()!!) }
        }
    }

    /**
     * Blocks the calling thread until the lookup ends. Falls back to the given fileId when the
     * result is not a success.
     */
    fun requestFileId(fileId: String, publicAccess: Int): String =
        runBlocking {
            when (val getActionFileIdResult = fileRepository.fetchFileInfo(publicAccess, fileId)) {
                is Result.Success -> {
                    return@runBlocking getActionFileIdResult.result.fileId
                }
                else -> {
                    return@runBlocking fileId
                }
            }
        }

    /**
     * Subscriptions pile up here until onCleared disposes all of them.
     */
    fun handleFlexResult(flexResult: FlexResult.Success) {
        compositeDisposable.add(flexResult.clickSubject.subscribe {
            handleClick(it)
        })
    }

    private fun handleClick(clickAction: ClickAction) {
        // Only plain clicks with a non-null action are handled. Other click types are ignored.
        if (clickAction.clickType == ClickType.CLICK) {
            with(clickAction.action) {
                if (this != null) {
                    Forest.d("FLEX CLICK action=$this")
                    if (!copyAllowed && type == "copy") {
                        ToastHelper.showToast(R.string.MOB_56)
                    } else {
                        ActionHandler.handleAction(context, this)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
