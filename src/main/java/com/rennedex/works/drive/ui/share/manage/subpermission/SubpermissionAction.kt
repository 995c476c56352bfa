/*
 * Lists the user actions the subpermission screen can dispatch; object cases carry no data, while
 * the two class cases carry an on flag.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

sealed class SubpermissionAction {
    data object OnClickClose : SubpermissionAction()

    data object OnClickConfirm : SubpermissionAction()

    data class OnPermissionCheckChanged(val on: Boolean) : SubpermissionAction()

    data class OnClickPermissionButton(val on: Boolean) : SubpermissionAction()

    data object OnClickViewMembers : SubpermissionAction()

    data object OnClickEditMembers : SubpermissionAction()
}
