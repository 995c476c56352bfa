/*
 * Holds the share sheet's state in an Orbit container. setFiles reads the download setting, asks
 * the menu use case about the selected item, and then replaces the whole state in one reduce.
 */
package app.bottomtab

import androidx.lifecycle.ViewModel
import app.drive.domain.GetMenuWithSelectedItemsUseCase
import app.drive.list.ListData
import app.userdata.UserDataRepository
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/** Which share entries the share sheet offers for the selected files. */
class ShareBottomSheetViewModel(
    private val userDataRepository: UserDataRepository,
    private val getMenuWithSelectedItemsUseCase: GetMenuWithSelectedItemsUseCase,
) : ViewModel(), ContainerHost<ShareBottomSheetState, Unit> {
    /**
     * Starts from the default ShareBottomSheetState until setFiles runs.
     */
    override val container = container<ShareBottomSheetState, Unit>(ShareBottomSheetState())

    /** The folder and link entries are for a single selection only. */
    fun setFiles(files: Collection<ListData>) = intent {
        // singleOrNull is null for an empty selection and for several files, so two selected files
        // give false for all three item flags.
        val item = files.singleOrNull()
        // The use case is consulted only when an item exists, because of the short-circuiting &&.
        val state = ShareBottomSheetState(
            useDownload = userDataRepository.getUseDownload().first(),
            useLink = item != null && getMenuWithSelectedItemsUseCase.useLink(item),
            isMySharedRootFolder = item != null && getMenuWithSelectedItemsUseCase.isMySharedRootFolder(item),
            isShareableMyFolder = item != null && getMenuWithSelectedItemsUseCase.canShareFolder(item),
        )
        // Replaces the whole state; no flag from the previous state is kept.
        reduce { state }
    }
}
