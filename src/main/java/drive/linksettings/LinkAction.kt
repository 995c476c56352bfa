/*
 * Lists the actions that can be issued for a link's settings: deleting the link, updating
 * everything, toggling edit mode, changing password, one-browser use, validity period or
 * permission, and refreshing link info.
 */
package drive.linksettings

import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.data.model.LinkPermissionType

sealed class LinkAction {
    data object DeleteLink : LinkAction()
    data object UpdateAll : LinkAction()
    data class SetEditMode(val isEditMode: Boolean) : LinkAction()
    data class UpdatePassword(val newPassword: String?) : LinkAction()
    data class UpdateUseOneBrowser(val useOneBrowser: Boolean) : LinkAction()
    data class UpdateValidityPeriod(val newValidityPeriod: LinkValidityPeriod) : LinkAction()
    data class UpdatePermission(val newPermission: LinkPermissionType) : LinkAction()
    data object RefreshLinkInfo : LinkAction()
}
