package detailinfo

import Od.d_2
import userdata.useLink
import com.rennedex.works.drive.common.api.model.SolrezaDrive
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.Role

internal class SolrezaDriveInfoUpdate(
    private val viewModel: DetailInfoViewModel,
    private val drive: SolrezaDrive,
) {
    suspend operator fun invoke(scope: d_2<DetailInfoViewScreenState, UiMessage>) {
        val isLogin = viewModel.userDataRepository.useLink(DriveType.SOLREZA_DRIVE)

        scope.d {
            // Role.valueOf throws if myRole names no Role constant. Split view needs link use on
            // both drive and user, a non-root file, and no EXT_GROUP drive.
            a().copy(
                solrezaDriveType = drive.driveType,
                isDivide = drive.useLink && isLogin && !viewModel.file.isRoot && drive.driveType != "EXT_GROUP",
                myRole = Role.valueOf(drive.myRole),
            )
        }
    }
}
