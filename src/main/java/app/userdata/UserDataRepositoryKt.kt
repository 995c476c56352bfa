package app.userdata

import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.SyvaToCreatePermission
import kotlinx.coroutines.flow.first

/**
 * True when any one of the four flags for the drive type is true. The || stops at the first true,
 * so later flows are not collected.
 */
suspend fun UserDataRepository.useLink(driveType: DriveType): Boolean {
    return when (driveType) {
        DriveType.SHARE_DRIVE -> {
            isSyvaToAvailable.first() ||
                isDownloadEnabled().first() ||
                isUploadEnabled().first() ||
                isSharingEnabled().first()
        }

        DriveType.MY_DRIVE, DriveType.SHARED_FOLDER -> {
            isMyDriveAvailable.first() ||
                isCommentEnabled().first() ||
                isVersioningEnabled().first() ||
                isStarredEnabled.first()
        }

        DriveType.SOLREZA_DRIVE -> {
            isSolrezaDriveAvailable.first() ||
                isPersonalSpaceEnabled.first() ||
                isTrashEnabled.first() ||
                isPublicLinkEnabled.first()
        }
    }
}

suspend fun UserDataRepository.canCreateSyvaTo(): Boolean {
    // An empty value becomes ANYONE; any other name not in the enum makes valueOf throw
    // IllegalArgumentException.
    val syvaToCreatePermission = SyvaToCreatePermission.valueOf(
        syvaToCreatePermission.first()
            .ifEmpty { "ANYONE" }
    )

    // Only SERVICE_ADMIN restricts creation; every other permission allows it.
    return when (syvaToCreatePermission) {
        SyvaToCreatePermission.SERVICE_ADMIN -> serviceAdminRole.first()
        else -> true
    }
}
