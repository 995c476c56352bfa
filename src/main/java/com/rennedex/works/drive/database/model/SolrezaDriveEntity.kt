package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Type

/**
 * type and myRole hold enum constants, so every stored entity has already passed the name check
 * made in toSolrezaDriveEntity.
 */
data class SolrezaDriveEntity (
    val solrezaDriveId: String,
    val solrezaSpaceId: String,
    val type: Type,
    val tenantId: Int,
    val domainId: Int,
    val createdTime: String,
    val modifiedTime: String?,
    val hidden: Boolean?,
    val rootFileId: String,
    val resourceLocation: Int,
    val solrezaDriveName: String,
    val sendUploadNotification: Boolean,
    val useLink: Boolean,
    val myRole: Role,
    val domainSetting: DomainSetting?,
)
