/*
 * Coordinates the main tab screen: it picks which bottom tab opens first, tracks a show-once flag
 * for the expanded upload button, and turns bottom menu actions into Orbit side effects or state
 * changes. Menu clicks become one-off FileStartAction effects that the UI collects from
 * sharedSideEffect, while edit mode changes go into MainTabState. The first screen is stored as a
 * BottomNavItem name, written by setFirstScreen and read back by getFirstScreen and getScreen.
 * getScreen also supplies the screen name attached to analytics events.
 */
package app.maintab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.inject.LogHolder
import app.userdata.FirstScreenPreferencesRepository
import app.userdata.ShowOncePreferencesRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType
import com.rennedex.works.drive.ui.BottomNavItem
import com.rennedex.works.drive.ui.file.picker.PickerType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/**
 * MainTabViewModel
 *
 * FileStart, BottomNav 화면 들을 관리하는 ViewModel
 */

class MainTabViewModel(
    private val userDataRepository: UserDataRepository,
    private val showOncePreferencesRepository: ShowOncePreferencesRepository,
    private val firstScreenPreferencesRepository: FirstScreenPreferencesRepository
) : ViewModel(), ContainerHost<MainTabState, FileStartAction> {

    /**
     * Starts from a default MainTabState; only the EditModeChanged branch of onAction changes it.
     */
    override val container: Container<MainTabState, FileStartAction> =
        container(MainTabState())

    /**
     * shareIn with no replay argument keeps no replay, so Eagerly starts collecting at once, but a
     * collector that subscribes late misses effects posted before it arrived.
     */
    val sharedSideEffect: SharedFlow<FileStartAction> = container.sideEffectFlow
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly
        )

    /**
     * A non-null hostScreen wins; otherwise the stored name is parsed. For example, a stored
     * "Share" gives Share, while an unknown or unreadable value falls back to My.
     */
    suspend fun getFirstScreen(hostScreen: BottomNavItem?): BottomNavItem {
        var itemScreen = hostScreen

        itemScreen = if (itemScreen == null) {
            try {
                BottomNavItem.valueOf(firstScreenPreferencesRepository.getFirstScreen().first())
            } catch (e: Exception) {
                BottomNavItem.My
            }
        } else {
            itemScreen
        }

        // This check runs after either source, so even an explicit My becomes Share when the
        // private folder is off.
        val personalSpace = userDataRepository.getUsePrivateFolder().first()
        if (!personalSpace && itemScreen == BottomNavItem.My) {
            return BottomNavItem.Share
        }

        return itemScreen
    }

    /**
     * 앱 실행 후 한번만 보여줄 항목에 대한 preference 설정
     */

    fun getShowOnceFlow(): Flow<Boolean> {
        // Hands the repository flow to the caller as is, so collectors see every later change to
        // the flag.
        return showOncePreferencesRepository.expandUploadButton
    }

    fun updateExpandUploadButton() {
        viewModelScope.launch {
            // Writing false marks the expanded upload button as already shown, so later reads of
            // getShowOnceFlow emit false.
            showOncePreferencesRepository.setExpandUploadButton(false)
        }
    }

    // 하단 메뉴 동작을 사이드 이펙트 또는 상태 변경으로 처리
    fun onAction(action: BottomMenuAction) {
        when (action) {
            is BottomMenuAction.ClickBottomMenu -> {
                // Each handled menu type posts exactly one side effect. MOVE and COPY share
                // StartFolderSelect and differ only in the PickerType, and menu types not listed
                // here are ignored.
                when (action.menuType) {
                    BottomMenuType.DOWNLOAD -> intent {
                        postSideEffect(FileStartAction.StartDownload)
                    }

                    BottomMenuType.SHARE -> intent {
                        postSideEffect(FileStartAction.StartShare)
                    }

                    BottomMenuType.MOVE -> intent {
                        postSideEffect(
                            FileStartAction.StartFolderSelect(PickerType.MOVE)
                        )
                    }

                    BottomMenuType.COPY -> intent {
                        postSideEffect(
                            FileStartAction.StartFolderSelect(PickerType.COPY)
                        )
                    }

                    BottomMenuType.DELETE -> intent {
                        postSideEffect(FileStartAction.StartDelete)
                    }

                    BottomMenuType.MORE -> intent {
                        postSideEffect(FileStartAction.StartMore)
                    }

                    BottomMenuType.TRASH_REMOVE -> intent {
                        postSideEffect(FileStartAction.StartTrashRemove)
                    }

                    BottomMenuType.TRASH_RESTORE -> intent {
                        postSideEffect(FileStartAction.StartTrashRestore)
                    }

                    BottomMenuType.HIDE -> intent {
                        postSideEffect(FileStartAction.StartHide)
                    }

                    BottomMenuType.SHOW -> intent {
                        postSideEffect(FileStartAction.StartShow)
                    }

                    BottomMenuType.IMPORTANT -> intent {
                        postSideEffect(FileStartAction.StartImportant)
                    }

                    BottomMenuType.UNIMPORTANT -> intent {
                        postSideEffect(FileStartAction.StartUnimportant)
                    }

                    else -> Unit
                }
            }

            is BottomMenuAction.EditModeChanged -> {
                // Unlike clicks, this changes state, so the enabled flag and action map persist
                // until the next EditModeChanged.
                intent {
                    reduce {
                        state.copy(
                            bottomMenuEnable = action.enabled,
                            bottomActionMap = action.bottomActionList
                        )
                    }
                }
            }

            else -> Unit
        }
    }


    // 로깅
    var setScreenName: String = ""
    fun getScreen(): String {
        // A non-empty override set by the caller skips the preference read entirely.
        if (setScreenName.isNotEmpty()) {
            return setScreenName
        }
        // Blocks the calling thread until the preference is read. As in getFirstScreen, a missing
        // or unknown stored name falls back to My.
        val screenItem = runBlocking {
            try {
                BottomNavItem.valueOf(firstScreenPreferencesRepository.getFirstScreen().first())
            } catch (e: Exception) {
                BottomNavItem.My
            }
        }
        // The private folder check from getFirstScreen is not applied here, so a stored My still
        // maps to Tab_mydrive. Any item not listed maps to Tab_favorites.
        return when (screenItem) {
            BottomNavItem.Share -> "Tab_syvato"
            BottomNavItem.Solreza -> "Tab_message"
            BottomNavItem.More -> "Tab_more"
            BottomNavItem.My -> "Tab_mydrive"
            else -> "Tab_favorites"
        }
    }

    fun trackScreenEvent(category: String, action: String) {
        // Every event is tagged with getScreen, so the first event after an empty setScreenName
        // blocks while the preference is read.
        LogHolder.logEvent(getScreen(), category, action)
    }

    /**
     * 첫번째 화면 설정
     */
    fun setFirstScreen(bottomNavItem: BottomNavItem) {
        viewModelScope.launch {
            // Stores the enum name so that valueOf in getFirstScreen and getScreen can turn it
            // back into the same item.
            firstScreenPreferencesRepository.setFirstScreen(bottomNavItem.name)
        }
    }
}
