/*
 * Holds a shared composable that renders a list item's solreza info as one line of small text, cut
 * off with an ellipsis.
 */
package solreza

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.drive.list.ListData
import theme.AppColors

object SolrezaComposableSingletons {
  lateinit var listDataInfoText: @Composable (ListData) -> Unit
  init {
    // It is assigned during object init, before any first use.
    listDataInfoText = { it: ListData ->
      Text(
          text = it.getInfoForSolrezaRoot(),
          color = AppColors.swatch11,
          fontSize = 12.sp,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1
      )
    }
  }
}
