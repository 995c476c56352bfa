/*
 * Copies a drive's type, link setting and the user's role into the screen state.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax
import app.userdata.useLink
import com.rennedex.works.drive.common.api.model.SolrezaDrive
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.Role

internal class SolrezaDriveInfoUpdate(
    private val viewModel: DetailInfoViewModel,
    private val drive: SolrezaDrive,
) {
    suspend operator fun invoke(scope: Syntax<DetailInfoViewScreenState, UiMessage>) {
        val isLogin = viewModel.userDataRepository.useLink(DriveType.SOLREZA_DRIVE)

        scope.reduce {
            // Link use is on only when the drive allows links, the SOLREZA_DRIVE link check
            // passed, the file is not root and the type is not EXT_GROUP; Role.valueOf throws on
            // an unknown role name.
            state.copy(
                solrezaType = drive.type,
                useLink = drive.useLink && isLogin && !viewModel.file.isRoot && drive.type != "EXT_GROUP",
                myRole = Role.valueOf(drive.myRole),
            )
        }
    }
}
