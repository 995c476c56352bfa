/*
 * Immutable display settings for a list, pairing a sort order with a view type.
 */
package drive.ui.more

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.data.model.list.ViewType

data class ProtectedState(
    val order: SortOrder = SortOrder(OrderByType.MODIFIED_TIME, AscDesc.DESC),
    val viewType: ViewType = ViewType.LIST,
)
