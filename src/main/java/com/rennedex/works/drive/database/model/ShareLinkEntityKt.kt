/*
 * Builds a ShareLinkEntity from a ResourceFile, leaving entityId at 0; linkCreatedTime is null
 * whenever the file has no link metadata.
 */
@file:JvmName("ShareLinkEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.ResourceFile

internal fun ResourceFile.toShareLinkEntity(): ShareLinkEntity =
    ShareLinkEntity(
        fileId = this.fileId,
        linkCreatedTime = this.linkMetaData?.createdTime
    )
