/*
 * Lists the three side effects the gateway screen reacts to, where only OnReady carries data.
 */
package share.member.gateway

import app.permission.FilePermission

sealed class PermissionState {
    data class OnReady(val parentPermission: FilePermission?): PermissionState()
    data object NotAdminPermissionFolder: PermissionState()
    data object PermissionNotExist: PermissionState()
}
