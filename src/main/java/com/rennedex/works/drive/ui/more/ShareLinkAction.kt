/*
 * Represents each input the share-link list handles as a typed value: an error code, a request for
 * all list data of one type, or a new sort order, view type or folder.
 */
package com.rennedex.works.drive.ui.more

import com.rennedex.works.drive.data.model.list.ViewType
import drive.ui.more.FolderByDrive
import app.drive.list.SortOrder

/**
 * Since the class is sealed, a when over an action can cover every case without an else branch.
 */
sealed class ShareLinkAction {
    data class OnError(val errorCode: String) : ShareLinkAction()
    data class GetAllListData(val type: ShareLinkType) : ShareLinkAction()
    data class OrderChange(val order: SortOrder) : ShareLinkAction()
    data class ViewTypeChange(val viewType: ViewType) : ShareLinkAction()
    data class FolderChange(val folder: FolderByDrive) : ShareLinkAction()

    enum class ShareLinkType {
        SHARE_BY_ME, MY_DRIVE, OTHER
    }
}
