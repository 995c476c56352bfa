/*
 * Extension functions that turn a ListData into the request, location and link-list item types
 * used elsewhere. Each one copies resourceLocation and driveType straight across.
 */
package app.drive.list

import com.rennedex.works.drive.support.utils.ThumbnailUtils
import drive.linksettings.LinkFileData

/**
 * parentFileId defaults to null, so callers that do not pass a parent get a request with none.
 */
internal fun ListData.toListRequest(parentFileId: String? = null): FileTreeInfo = FileTreeInfo(
    fileId = this.id,
    parentFileId = parentFileId,
    resourceLocation = resourceLocation,
    driveType = driveType
)

internal fun ListData.toFileLocation(): BasicFileData = BasicFileData(
    resourceLocation = resourceLocation,
    fileId = id
)

/**
 * A thumbnail URL is built only when hasThumbnail is true. Null or false gives "", and orEmpty
 * turns a null result from ThumbnailUtils into "".
 */
internal fun ListData.toListItemModel(): LinkFileData = LinkFileData(
    id = id,
    name = fileName,
    icon = getIdentityHash(),
    thumbnailUrl = if (hasThumbnail == true) ThumbnailUtils.getThumbnailUrl(downloadUrl).orEmpty() else "",
    hasLink = this.hasLink(),
    isFolder = this.isFolder(),
    resourceLocation = resourceLocation,
    driveType = driveType.name
)

/**
 * Uses the given fileId instead of this item's id and never sets a parent, but keeps this item's
 * location and drive type.
 */
internal fun ListData.toRequestForFile(fileId: String): FileTreeInfo = FileTreeInfo(
    fileId = fileId,
    parentFileId = null,
    resourceLocation = resourceLocation,
    driveType = driveType
)
