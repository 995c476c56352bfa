/*
 * Builds a ShareLinkByMeEntity from a ResourceFile, leaving entityId at 0; linkCreatedTime is null
 * whenever the file has no link metadata.
 */
@file:JvmName("ShareLinkByMeEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.ResourceFile

internal fun ResourceFile.toShareLinkByMeEntity(): ShareLinkByMeEntity =
    ShareLinkByMeEntity(
        fileId = this.fileId,
        linkCreatedTime = this.linkMetaData?.createdTime
    )
