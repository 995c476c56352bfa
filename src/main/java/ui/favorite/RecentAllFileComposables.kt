/*
 * Supplies a composable that renders a ListData item's supporting text from its info for
 * access-time ordering.
 */
package ui.favorite

import androidx.compose.runtime.Composable
import app.drive.filelist.SupportingContent
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.list.OrderByType

object RecentAllFileComposables {
    val content: @Composable (ListData) -> Unit = {
        SupportingContent(it.getInfoByOrder(OrderByType.ACCESS_TIME))
    }
}
