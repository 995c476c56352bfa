/*
 * Composables that show the current sort field's title next to an arrow turned by sort direction,
 * and let the user change the order. The first variant opens a bottom sheet of sort options built
 * from the given menu list. Picking an option builds a new SortOrder, starts hiding the sheet and
 * reports the order through onSelected. The second variant has no sheet: each tap flips only the
 * direction and reports it through onToggle. Both dim to 40% alpha and ignore taps when inactive.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.orderfilter

import app.drive.list.SortOrder
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bottomsheet.CommonBottomSheet as drawBottomSheet
import app.bottomsheet.CommonBottomSheetMenuItem as drawMenuItem
import app.bottomsheet.CommonBottomSheetTitle as drawTitle
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import kotlinx.coroutines.launch
import theme.AppColors
import theme.AppTheme

/**
 * Sheet-based variant; the caller's onOpen runs before the sheet is shown, and the sheet lists
 * only the entries in list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderBy(
    order: SortOrder,
    list: List<BottomSheetMenuType>?,
    enabled: Boolean = true,
    onOpen: () -> Unit,
    onSelected: (SortOrder) -> Unit
) {
    // Decides whether the sheet is composed at all; a row click sets it, and a dismiss request or
    // a finished hide clears it.
    var showBottomSheet by remember { mutableStateOf(false) }
    // Skipping the partial state makes the sheet open straight to full height, so hide() goes
    // directly to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A missing or empty option list counts like disabled; for example, enabled = true with an
    // empty list still dims the row and blocks clicks.
    val isActive = enabled && !list.isNullOrEmpty()
    val coroutineScope = rememberCoroutineScope()
    // Hides the sheet and removes it once the hide animation has finished
    val closeBottomSheet = {
        coroutineScope
            .launch {
                sheetState.hide()
            }
            .invokeOnCompletion {
                // The completion handler also runs if the hide coroutine is cancelled, so the
                // sheet is only removed when it really ended up hidden.
                if (!sheetState.isVisible) {
                    showBottomSheet = false
                }
            }
    }

    // The 5dp end padding sits outside the clickable area, while the inner 8dp padding lies inside
    // it and enlarges the touch target.
    Row(
        modifier = Modifier
            .padding(end = 5.dp)
            .alpha(
                if (isActive)1f else 0.4f
            )
            .clickable(
                enabled = isActive
            ) {
                onOpen()
                showBottomSheet = true
            }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(order.orderBy.title),
            style = AppTheme.typography.bodyLarge,
        )
        Spacer(modifier = Modifier.width(3.dp))
        // The arrow stays unrotated for ascending and turns half a turn for descending.
        Image(
            painter = painterResource(id = com.rennedex.works.drive.R.drawable.arrow_descending_16),
            contentDescription = "",
            modifier = Modifier.rotate(
                if(order.ascDesc == AscDesc.ASC) 0f else 180f
            ), colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
        )
    }
    if (showBottomSheet) {
        drawBottomSheet(
            onDismissRequest = {
                showBottomSheet = false
            },
            sheetState = sheetState
        ) {
            drawTitle(
                title = stringResource(com.rennedex.works.drive.R.string.drive_order_by_title)
            )
            // Menu items are matched to the current order by title resource id rather than by enum
            // value.
            list?.forEach {
                val isSelected = order.orderBy.title == it.titleId
                drawMenuItem(
                    onClick = {
                        val newOrderSelect = if (!isSelected) {
                            // A newly chosen field always starts ascending; if no OrderByType has
                            // a title equal to the item's titleId, MODIFIED_TIME is used.
                            SortOrder(
                                orderBy = OrderByType.entries.find { order ->
                                    order.title == it.titleId
                                } ?: OrderByType.MODIFIED_TIME,
                                ascDesc = AscDesc.ASC
                            ) }
                        else {
                            // Tapping the already selected field keeps it and flips direction,
                            // e.g. DESC becomes ASC; onSelected then fires right after the hide is
                            // launched, not after it finishes.
                            order.copy(
                                ascDesc = if(order.ascDesc == AscDesc.ASC) AscDesc.DESC else AscDesc.ASC
                            ) }

                        closeBottomSheet()
                        onSelected(newOrderSelect)
                    },
                    type = it,
                    color = if (isSelected) AppColors.highlight() else Color.Unspecified,
                    titleStyle = if (isSelected) AppTheme.typography.bodyLargeEmphasis
                                else AppTheme.typography.bodyMedium
                ) {
                    // Only the selected row shows the check icon, rotated the same way as the
                    // header arrow to show the direction.
                    if (isSelected) {
                        Icon(
                            painter = painterResource(id = com.rennedex.works.drive.R.drawable.check_16),
                            contentDescription = "", tint = Color.Unspecified,
                            modifier = Modifier.rotate(
                              if(order.ascDesc == AscDesc.ASC) 0f else 180f
                            )
                        )
                    }
                }
            }
        }
    }
}


/**
 * Sheet-free variant: tapping never changes the field, only the direction.
 */
@Composable
fun OrderBy(
    order: SortOrder,
    enabled: Boolean = true,
    onToggle: (SortOrder) -> Unit
) {


    // Padding comes before clickable here, so the 8dp border lies outside the touch area, unlike
    // the first variant.
    Row(
        modifier = Modifier
            .alpha(
                if (enabled) 1f else 0.4f
            )
            .padding(8.dp)
            .clickable (
                enabled = enabled
            ) {
                // For example, an order with ASC is reported as the same field with DESC.
                onToggle(
                    order.copy(ascDesc = if(order.ascDesc == AscDesc.ASC) AscDesc.DESC else AscDesc.ASC)
                )

            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(order.orderBy.title),
            style = AppTheme.typography.bodyLarge,
        )
        Spacer(modifier = Modifier.width(3.dp))
        Image(
            painter = painterResource(id = com.rennedex.works.drive.R.drawable.arrow_descending_16),
            contentDescription = "",
            modifier = Modifier.rotate(
                if(order.ascDesc == AscDesc.ASC) 0f else 180f
            ), colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
        )
    }
}
