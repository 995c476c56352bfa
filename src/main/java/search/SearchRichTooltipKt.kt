/*
 * Shows a persistent Material 3 rich tooltip over caller-supplied anchor content, visible from
 * first composition, with a title and a cancel icon. Tapping the icon runs the caller's suspend
 * dismiss callback in a composition-scoped coroutine, then hides the tooltip. A small downward
 * triangle in the bubble's container colour is drawn behind the bubble at a horizontal offset
 * given by arrowSize, unless that value is zero or negative.
 */
package search

import com.rennedex.works.drive.R
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import theme.AppColors
import theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchRichTooltip(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    arrowSize: Float,
    onClickDismiss: suspend () -> Unit,
    content: @Composable () -> Unit = SearchRichTooltipSingletons.emptyContent
) {
    // Persistent means the tooltip does not hide itself after a timeout, so it stays until the
    // cancel icon is tapped.
    val tooltipState = rememberTooltipState(initialIsVisible = true, isPersistent = true)
    // Coroutines launched here are cancelled when this composable leaves composition, so a dismiss
    // still in progress stops there.
    val coroutineScope = rememberCoroutineScope()
    // The arrow's half-width and height in pixels. For example, at density 2.0 this is 18 px,
    // giving a triangle 36 px wide and 18 px tall.
    val edgeLength = with(LocalDensity.current) { 9.dp.toPx() }

    TooltipBox(
        positionProvider = TooltipDefaults.rememberRichTooltipPositionProvider(),
        tooltip = {
            Box(
                modifier = Modifier.drawBehind {
                    // A zero or negative arrowSize draws no arrow at all.
                    if(arrowSize <= 0f) return@drawBehind

                    val arrowPath = Path()
                    // The arrow's base centre sits arrowSize pixels from the box's left edge, on
                    // its bottom edge. For example, with arrowSize 40 and edgeLength 18, the base
                    // runs from x 22 to 58 and the tip sits 18 px below the box.
                    val arrow = Offset(arrowSize, size.height)

                    // 아래로 향하는 삼각형
                    arrowPath.moveTo(arrow.x, arrow.y) // Start
                    arrowPath.lineTo(arrow.x + edgeLength, arrow.y) // Right
                    arrowPath.lineTo(arrow.x, arrow.y + edgeLength) // Bottom
                    arrowPath.lineTo(arrow.x - edgeLength, arrow.y) // Left
                    arrowPath.lineTo(arrow.x, arrow.y) // Start (닫기)

                    // The arrow uses the same swatch as the bubble's container, so the two read as
                    // one shape.
                    drawPath(arrowPath, AppColors.swatch3)
                    arrowPath.close()
                }
            ) {
                // The caller's modifier applies to the bubble itself, not to the outer box that
                // draws the arrow.
                RichTooltip(
                    modifier = modifier,
                    colors = TooltipDefaults.richTooltipColors(
                        containerColor = AppColors.swatch3,
                        contentColor = AppColors.swatch19,
                        titleContentColor = AppColors.swatch19
                    ),
                    shadowElevation = 0.dp
                ) {
                    Row (
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier.padding(vertical = 10.dp),
                            text = stringResource(id = titleRes),
                            color = AppColors.swatch19,
                            style = AppTheme.typography.bodyMedium
                        )
                        // Start padding on an empty spacer puts a 10 dp gap between the title and
                        // the icon.
                        Spacer(modifier = Modifier.padding(start = 10.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.cancel),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable {
                                    // The callback runs first, and the tooltip hides only after it
                                    // returns. If the callback throws, the tooltip stays visible.
                                    coroutineScope.launch {
                                        onClickDismiss()
                                        tooltipState.dismiss()
                                    }
                                }
                                .padding(top = 3.dp)
                        )
                    }
                }
            }
        },
        state = tooltipState
    ) {
        // This is the anchor the tooltip is positioned against. By default it draws nothing.
        content()
    }
}
