/*
 * Turns several repository flags into single yes-or-no answers, each reading only the current
 * value of every flow with first(), so results are snapshots.
 */
package app.userdata

import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.SyvaToCreatePermission
import kotlinx.coroutines.flow.first

/**
 * Returns true if any of the four link flags for the drive type is on; || stops at the first true,
 * so later flows are not read. The when must stay exhaustive over DriveType.
 */
suspend fun UserDataRepository.useLink(driveType: DriveType): Boolean {
    return when (driveType) {
        DriveType.SHARE_DRIVE -> {
            getUseShareOfficeLink().first() ||
                getUseShareSecurityLink().first() ||
                getUseSharePublicLink().first() ||
                getUseSharePasswordLink().first()
        }

        DriveType.MY_DRIVE, DriveType.SHARED_FOLDER -> {
            getUseOfficeLink().first() ||
                getUseSecurityLink().first() ||
                getUsePublicLink().first() ||
                getUsePasswordLink().first()
        }

        DriveType.SOLREZA_DRIVE -> {
            getUseSolrezaOfficeLink().first() ||
                getUseSolrezaSecurityLink().first() ||
                getUseSolrezaPublicLink().first() ||
                getUseSolrezaPasswordLink().first()
        }
    }
}

suspend fun UserDataRepository.canCreateSyvaTo(): Boolean {
    // An empty setting defaults to ANYONE; any other string that matches no constant makes valueOf
    // throw IllegalArgumentException.
    val syvaToCreatePermission = SyvaToCreatePermission.valueOf(
        getSyvaToCreatePermission().first()
            .ifEmpty { "ANYONE" }
    )

    // Only SERVICE_ADMIN limits creation, to drive administrators; every other permission, ANYONE
    // included, allows it.
    return when (syvaToCreatePermission) {
        SyvaToCreatePermission.SERVICE_ADMIN -> getIsDriveAdministrator().first()
        else -> true
    }
}
