/*
 * Sealed set of UI events for the manage screen. Payload-free clicks, confirmations and the error
 * acknowledgement are data objects. Data classes carry a new value for a toggle, text, focus,
 * scope or permission.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.PermissionType

/**
 * Data objects give each payload-free event one instance with value equality and a readable
 * toString.
 */
sealed class ManageEvent {
    data object OnClickAccessDenies : ManageEvent()
    data object OnClickAdministrators : ManageEvent()
    data object OnClickMembers : ManageEvent()
    data object OnClickSubPermissionChangeDialogConfirm : ManageEvent()
    data object OnConfirmDelete : ManageEvent()
    data object OnConfirm : ManageEvent()
    data object OnErrorHandled : ManageEvent()

    data class OnLinkShareChanged(val toAllow: Boolean) : ManageEvent()
    data class OnTitleFocused(val isFocused: Boolean) : ManageEvent()
    data class OnDescriptionFocused(val isFocused: Boolean) : ManageEvent()
    data class OnTitleChanged(val title: String) : ManageEvent()
    data class OnVisibleChanged(val toVisible: Boolean) : ManageEvent()
    data class OnDescriptionChanged(val description: String) : ManageEvent()
    data class OnScopeChanged(val accessibleRange: AccessibleRange) : ManageEvent()
    data class OnPermissionChanged(val permissionType: PermissionType) : ManageEvent()
}
