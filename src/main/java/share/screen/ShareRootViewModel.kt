/*
 * Backs the share root screen with an Orbit container and two paging flows, one for SyvaTo items
 * and one for shared folders sorted by file name ascending. Each pager hands loaded items to a
 * private callback that launches a refresh of their root files. onAction either emits a create
 * side effect or puts an error dialog into state, which that dialog's action callback later
 * clears.
 */
package share.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.base.FileRepository
import app.drive.list.ListData
import app.drive.list.SortOrder
import app.inject.LogHolder
import app.syvato.SyvaToRepository
import app.userdata.UserDataRepository
import app.userdata.canCreateSyvaTo
import com.rennedex.works.drive.common.api.model.SyvaTo
import com.rennedex.works.drive.common.api.model.SharedFolder
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.viewmodel.container
import sharedfolder.SharedFolderRepository

class ShareRootViewModel(
    private val fileRepository: FileRepository,
    private val syvaToRepository: SyvaToRepository,
    private val sharedFolderRepository: SharedFolderRepository,
    private val userDataRepository: UserDataRepository,
) : ViewModel(), ContainerHost<ShareRootState, ShareAction> {
    /**
     * Starts from a default ShareRootState, then stores whether the user may create a SyvaTo.
     */
    override val container = container<ShareRootState, ShareAction>(ShareRootState()) {
        intent {
            val canCreate = userDataRepository.canCreateSyvaTo()
            reduce { state.copy(canCreateSyvaTo = canCreate) }
        }
    }

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a new collector after recomposition or
     * rotation does not reload from scratch.
     */
    val syvaToPagingData: Flow<PagingData<ListData>> =
        syvaToRepository.getSyvaToEntityPager { submitShareDrives(it) }
            .cachedIn(viewModelScope)

    val sharedFolderPagingData: Flow<PagingData<ListData>> =
        sharedFolderRepository.createPager(
            SortOrder(
                orderBy = OrderByType.FILE_NAME,
                ascDesc = AscDesc.ASC
            )
        ) { submitSharedFolders(it) }.cachedIn(viewModelScope)

    // Refreshes the root files of the loaded items, grouped by their resource location.
    private fun submitShareDrives(list: List<SyvaTo>?) = viewModelScope.launch {
        // Example: items (loc1, r1), (loc1, r2) and (loc2, r3) give {loc1: [r1, r2], loc2: [r3]},
        // so one map covers every location in a batch.
        val callIdByMap = list?.groupBy(
            keySelector = { it.resourceLocation },
            valueTransform = { it.rootFileId }
        )
        // A null list skips the refresh entirely; an empty list still passes an empty map.
        callIdByMap?.let { fileRepository.refreshFilesByMap(it) }
    }

    /**
     * Same grouping and refresh as submitShareDrives, applied to shared folder items.
     */
    private fun submitSharedFolders(list: List<SharedFolder>?) = viewModelScope.launch {
        val callIdByMap = list?.groupBy(
            keySelector = { it.resourceLocation },
            valueTransform = { it.rootFileId }
        )
        callIdByMap?.let { fileRepository.refreshFilesByMap(it) }
    }

    fun onAction(action: ShareNavEvent) {
        when (action) {
            // Navigation to drive creation is left to the UI through a side effect rather than
            // state.
            ShareNavEvent.ShareNavEventCreateDrive -> intent {
                postSideEffect(ShareAction.ShareActionCreateDrive)
            }

            is ShareNavEvent.ShareNavEventError -> intent {
                // The dialog stays in state until one of its actions is chosen.
                reduce { buildDialogState(action, this) }
            }
        }
    }

    private fun buildDialogState(
        action: ShareNavEvent.ShareNavEventError,
        c: IntentContext<ShareRootState>
    ) = c.state.copy(
        error = ErrorHandler.create(action.errorCode, ::onActionTypeSelected)
    )

    /**
     * Any choice, including a null type, only clears the error.
     */
    private fun onActionTypeSelected(type: ActionType?) = intent {
        reduce { clearDialogState(this) }
    }

    private fun clearDialogState(c: IntentContext<ShareRootState>) = c.state.copy(
        error = null
    )

    fun logEvent(screen: String, category: String, action: String) {
        LogHolder.logEvent(screen, category, action)
    }

}
