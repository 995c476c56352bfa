/*
 * Builds the location text for the detail screen from the drive type already in state, such as the
 * one stored by FileInfoUpdate, and the last entry of a path hierarchy response.
 */
package detailinfo

import com.rennedex.works.drive.R
import org.orbitmvi.orbit.syntax.Syntax
import com.rennedex.works.drive.common.api.model.response.PathHierarchyResponse
import com.rennedex.works.drive.data.model.DriveType

internal class PathUpdate(
    private val viewModel: DetailInfoViewModel,
    private val response: PathHierarchyResponse,
) {
    suspend operator fun invoke(scope: Syntax<DetailInfoViewScreenState, UiMessage>) {
        scope.reduce {
            // The drive's label is prefixed to the filePath of the final pathHierarchy entry, so a
            // MY_DRIVE file reads as the my_drive string followed by that path; an empty
            // pathHierarchy makes last() throw.
            state.copy(
                location = when (
                    state
                        .driveType
                ) {
                    DriveType.MY_DRIVE -> {
                        viewModel.appContext.getString(R.string.my_drive)
                    }

                    // Both shared drive types get the same label.
                    DriveType.SHARE_DRIVE, DriveType.SHARED_FOLDER -> {
                        viewModel.appContext.getString(R.string.received_files)
                    }

                    DriveType.SOLREZA_DRIVE -> {
                        viewModel.appContext.getString(R.string.solreza_drive)
                    }
                } + response.pathHierarchy.last().filePath,
            )
        }
    }
}
