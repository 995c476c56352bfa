/*
 * An immutable snapshot of the shared drive management screen. Only the title has to be given. A
 * fresh state is not processing and not valid, with empty member lists, zero counts and no error.
 * It starts with member range, write permission, link use and visibility on.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.annotation.StringRes
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.support.utils.ErrorHandler

/**
 * The counts are stored apart from the lists, and nothing here keeps adminCount or memberCount
 * equal to the list sizes.
 */
data class ManageSyvaToState(
    @StringRes val title: Int,
    val isProcessing: Boolean = false,
    val isValid: Boolean = false,
    val isDriveAdministrator: Boolean = false,
    val isUseSettingAccess: Boolean = false,
    val isMultiDomain: Boolean = false,
    val isUseSyvaToLink: Boolean = false,
    val administrators: List<MemberEntity> = emptyList(),
    val adminCount: Int = 0,
    val hasOtherDomainAdmin: Boolean = false,
    val members: List<MemberEntity> = emptyList(),
    val memberCount: Int = 0,
    val error: ErrorHandler? = null,
    val accessibleRange: AccessibleRange = AccessibleRange.MEMBER,
    val permissionType: PermissionType = PermissionType.WRITE,
    val accessDeniesCount: Int = 0,
    val useLink: Boolean = true,
    val visible: Boolean = true,
)
