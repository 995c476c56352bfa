package drive.ui.more

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.ViewType

/*
 * Add All the possible events that happens on this screen.
 * For example changing the list view type, ordering, selecting a folder, selecting a file, etc...
 * */
sealed class ListEvent {
    /**
     * Carries no data, so a data object gives it a readable toString and equality by type.
     */
    data object GetAllListData: ListEvent()
    data class OrderChanged(val order: SortOrder): ListEvent()
    data class ViewTypeChange(val viewType: ViewType): ListEvent()
}
