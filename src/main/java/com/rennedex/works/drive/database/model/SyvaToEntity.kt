/*
 * Defines a flat record of one SyvaTo's metadata: ids, tenant and domain numbers, timestamps kept
 * as strings, name, access settings, quota text, and the caller's own permission and role.
 */
package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role

/**
 * No field has a default, so every constructor call must pass each field, including the nullable
 * ones, even when the value is null.
 */
data class SyvaToEntity(
    val syvaToId: String,
    val tenantId: Int,
    val domainId: Int,
    val createdTime: String,
    val modifiedTime: String,
    val deletionTime: String?,
    val rootFileId: String,
    val resourceLocation: Int,
    val syvaToName: String,
    val description: String?,
    val accessibleRange: AccessibleRange?,
    val visible: Boolean,
    val useLink: Boolean,
    val status: String,
    val accessDenies: List<AccessDeny>?,
    val quotaUsed: String?,
    val permissionType: PermissionType?,
    val myPermissionType: PermissionType?,
    val myRole: Role?
)
