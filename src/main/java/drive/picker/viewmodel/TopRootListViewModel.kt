/*
 * Builds the list of top-level drive entries the picker offers as its starting choices. The list
 * is recomputed whenever the private-folder setting, the isSyvaToEnabled flag or the resource
 * location emits a new value.
 */
package drive.picker.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import app.drive.list.ListData
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import app.inject.LogHolder
import app.userdata.UserDataRepository

class TopRootListViewModel(
    private val userDataRepository: UserDataRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Every entry is a folder with an empty name and zero size and carries the current resource
     * location, so entries differ only by id and drive type.
     */
    val list = combine(
        userDataRepository.getUsePrivateFolder(),
        userDataRepository.isSyvaToEnabled,
        userDataRepository.getResourceLocation(),
        ::Triple
    ).map { (personalSpace, syvaTo, resourceLocation) ->

        buildList {
            if (personalSpace) {
                add(
                    ListData(
                        id = "root",
                        name = "",
                        size = 0L,
                        fileType = FileType.FOLDER,
                        resourceLocation = resourceLocation,
                        type = DriveType.MY_DRIVE
                    )
                )
            }

            // Added unconditionally, so the list is never empty; entry order is root, share_root,
            // solreza_root.
            add(
                ListData(
                    id = "share_root",
                    name = "",
                    size = 0L,
                    fileType = FileType.FOLDER,
                    resourceLocation = resourceLocation,
                    type = DriveType.SHARE_DRIVE
                )
            )

            // solreza_root uses the same shared-drive type as share_root, so only its id tells
            // them apart; with the private folder off and this flag on, the list is share_root,
            // solreza_root.
            if (syvaTo) {
                add(
                    ListData(
                        id = "solreza_root",
                        name = "",
                        size = 0L,
                        fileType = FileType.FOLDER,
                        resourceLocation = resourceLocation,
                        type = DriveType.SHARE_DRIVE
                    )
                )
            }
        }
    }

    /**
     * Uses the same fixed tracking category and mode as the file list view model, with only the
     * action varying.
     */
    fun trackAction(action: String) {
        LogHolder.track("Feature_location", "normal", action)
    }
}
