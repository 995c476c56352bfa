/*
 * Draws one tappable filter row with an icon taken from the filter's id, a fixed label tinted with
 * the filter's color, and full or faded opacity depending on selection. A click reports the other
 * of the two filter values to the caller through onSelected.
 */
package app.orderfilter

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTheme
import com.rennedex.works.drive.data.model.list.Filter

@Composable
fun FilterBy(
    filter: Filter,
    selected: Boolean,
    onSelected: (Filter) -> Unit
) {
    // The row fades to 0.4 alpha when not selected, and its click handler is enabled only while
    // selected, so a faded row ignores taps.
    Row(
        modifier = Modifier
            .alpha(if (selected) 1f else 0.4f)
            .clickable(enabled = selected, onClick = {
                // switches between the two collaboration filters
                onSelected(
                    when (filter) {
                        // The callback gets the opposite value, so a row showing SOLREZA_ALL
                        // reports SOLREZA_VISIBLE; the row's own filter is never passed back.
                        Filter.SOLREZA_ALL -> Filter.SOLREZA_VISIBLE
                        Filter.SOLREZA_VISIBLE -> Filter.SOLREZA_ALL
                    }
                )
            })
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(filter.id),
            contentDescription = ""
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(2132018230),
            color = filter.color,
            style = AppTheme.typography.body
        )
    }
}
