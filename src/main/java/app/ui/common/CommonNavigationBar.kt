/*
 * Builds pieces of the bottom tab bar: a one dp divider and a single tab item. The item is a
 * RowScope extension so that weight(1f) gives every tab an equal share of the bar's row. Icon and
 * title come from BottomNavItem, and selected switches both the icon and the text colour. The
 * caller decides which tab is selected and what onClick does.
 */
package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.ui.BottomNavItem
import theme.AppTheme
import theme.DividerColor
import theme.UnselectedTextColor
import util.noRippleClickable

/** The thin line above the bottom tab bar. */
@Composable
fun LineContent() {
    HorizontalDivider(thickness = 1.dp, color = DividerColor)
}

/** One tab of the bottom bar: its icon (filled while selected) over its title. */
@Composable
fun RowScope.CommonNavigationBarItem(onClick: () -> Unit, navItem: BottomNavItem, selected: Boolean) {
    // padding comes after noRippleClickable, so the padded area also takes taps.
    Column(
        modifier = Modifier.weight(1f).noRippleClickable(onClick = onClick).padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null because the Text below already names the tab.
        Image(
            painter = painterResource(if (selected) navItem.selectedIconResId else navItem.nonSelectedIconResId),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        Text(
            text = stringResource(navItem.title),
            style = AppTheme.typography.caption,
            color = if (selected) MaterialTheme.colorScheme.onSurface else UnselectedTextColor,
        )
    }
}
