/*
 * Three composable lambdas for a history list, each built once as a value on the object: a section
 * header with a localized title over a divider, an item slot that draws HistoryBottomView, and an
 * empty-page slot that draws nothing.
 */
package app.ui.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.ColumnScope
import com.rennedex.works.drive.R
import theme.AppTheme
import theme.DividerColor

object HistoryComposables {
    /**
     * The Box is 54dp tall with a 24dp start inset, so the title sits vertically centred at its
     * left edge. The divider's 9.5dp vertical padding adds 19dp of space in total around the line.
     */
    val headerComposable: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(start = 24.dp)
                .height(54.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(id = R.string.history_menu_list),
                style = AppTheme.typography.sectionHeader,
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 9.5.dp),
            color = DividerColor
        )
    }

    val itemComposable: (@Composable LazyItemScope.() -> Unit) =  {
        HistoryBottomView()
    }

    val emptyPageComposable: @Composable ColumnScope.() -> Unit = {
        // Intentionally empty.
    }
}
