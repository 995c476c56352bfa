package app.drive.list

import com.rennedex.works.drive.support.utils.ThumbnailUtils
import drive.linksettings.LinkFileData

internal fun ListData.toListRequest(parentFileId: String? = null): FileTreeInfo = FileTreeInfo(
    fileId = this.getId(),
    parentId = parentFileId,
    resourceLocation = getResourceLocation(),
    driveType = getDriveType()
)

internal fun ListData.toFileLocation(): BasicFileData = BasicFileData(
    resourceLocation = getResourceLocation(),
    fileId = getId()
)

internal fun ListData.toListItemModel(): LinkFileData = LinkFileData(
    id = getId(),
    name = getFileName(),
    iconRes = getIdentityHash(),
    thumbnailUrl = if (getHasThumbnail() == true) ThumbnailUtils.getThumbnailUrl(getDownloadUrl()).orEmpty() else "",
    checked = this.hasLink(),
    isFolder = this.isFolder(),
    resourceLocation = getResourceLocation(),
    driveType = getDriveType().name
)

/**
 * The given fileId replaces this item's own id, and parentId is always null. Location and drive
 * type still come from this item.
 */
internal fun ListData.toRequestForFile(fileId: String): FileTreeInfo = FileTreeInfo(
    fileId = fileId,
    parentId = null,
    resourceLocation = getResourceLocation(),
    driveType = getDriveType()
)
