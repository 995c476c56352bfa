/*
 * Intents for RecentAllFileViewModel.onAction: fetch all favorites, or persist a view type.
 */
package ui.favorite

import com.rennedex.works.drive.data.model.list.ViewType

sealed class RecentAllAction {
    data object GetAllListData : RecentAllAction()

    data class ViewTypeChange(val viewType: ViewType): RecentAllAction()
}
