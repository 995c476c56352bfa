package com.rennedex.works.drive.ui.share.member.manage

import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role

/**
 * Which member list the member screen edits: a share drive's admins or members, a my-drive
 * folder's members, or a sub-folder's members inside a share drive or a co-editing drive.
 */
enum class MemberType {
    ADMIN,
    MEMBER,
    MY_DRIVE_MEMBER,
    SHARE_DRIVE_SUB,
    SOLREZA_DRIVE_SUB;

    /** Admins are stored under Role.ADMIN; every other list under Role.MEMBER. */
    fun role(): Role = if (this == ADMIN) Role.ADMIN else Role.MEMBER

    /** An added admin may write; other new members start read-only. */
    fun permissionType(): PermissionType = if (this == ADMIN) PermissionType.WRITE else PermissionType.READ

    /** Admins are found in the user's own domain only. */
    fun isDomainSearchable(): Boolean = this == ADMIN

    /** Directory unit types that may be added: admins are users; members may be groups and units too. */
    /**
     * The share drive's own admin and member lists are parts of the drive's form: leaving them keeps
     * the edits for the form's confirm. The other lists are saved by their own confirm; leaving them
     * drops the edits.
     */
    fun canEdit(): Boolean = this == ADMIN || this == MEMBER

    /** The member screen's toolbar title. */
    val titleResId: Int get() = if (this == ADMIN) R.string.manage_member_admin_title else R.string.manage_member_title

    /** The search field's hint: admins are users only. */
    val searchHintResId: Int get() = if (this == ADMIN) R.string.manage_member_admin_search_hint else R.string.manage_member_search_hint

    /** The line under the search field when no parent folder's members apply; no list has one. */
    val descriptionResId: Int? get() = null

    fun searchTypes(): Array<String> = if (this == ADMIN) arrayOf("USER") else arrayOf("USER", "GROUP", "ORGUNIT")
}
