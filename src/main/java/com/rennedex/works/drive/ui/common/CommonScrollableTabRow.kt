/*
 * Draws a horizontally scrolling tab row driven by a PagerState, with a faint divider behind it
 * and an underline indicator as wide as the selected tab's text rather than the whole tab. Each
 * tab's Text writes its laid-out width into a shared snapshot state list, and the indicator lambda
 * reads that list at the current page index. customTabIndicatorOffset animates both the
 * underline's width and its left offset, so it slides and resizes between tabs. A click calls
 * onTabClick, then animates the pager, and selection always follows pagerState.currentPage.
 */
package com.rennedex.works.drive.ui.common

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.rennedex.works.drive.ui.more.ShareLinkTab
import kotlinx.coroutines.launch
import theme.AppTheme
import theme.DividerColor
import theme.UnselectedTextColor
import util.conditional

/**
 * The tabs list holds string resource ids, one per tab. Selection is never stored here and comes
 * only from the pager, so swiping the pager also moves the highlighted tab.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonScrollableTabRow(
    modifier: Modifier = Modifier,
    tabs: List<Int>,
    pagerState: PagerState,
    enabled: Boolean = true,
    tabHeight: Dp = 50.dp,
    onTabClick: (index: Int) -> Unit = {},
    onTabGloballyPositioned: ((LayoutCoordinates) -> Unit)? = null,
) {
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Measured text width of each tab, used as the indicator width
    val tabIndicatorBackgroundWidths: MutableList<Dp> =
        remember {
            mutableStateListOf<Dp>().apply {
                // The list is sized from ShareLinkTab.entries, yet it is indexed by tab index and
                // by current page, so both must stay below that count. Every width starts at 0.dp,
                // so the indicator has no width until the selected tab's text has been laid out
                // once.
                repeat(ShareLinkTab.entries.size) { add(0.dp) }
            }
        }
    val selectedIndex = pagerState.currentPage
    // zIndex(1f) draws this box above siblings in the same parent.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f),
    ) {
        // The divider is declared first and aligned to the bottom, so the tab row paints over it.
        // The row's own divider slot is left empty.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            thickness = 1.dp,
            color = DividerColor.copy(alpha = 0.5f),
        )
        // The indicator lambda reads currentPage again, so it recomposes with the pager even when
        // only the indicator changes.
        ScrollableTabRow(
            selectedTabIndex = selectedIndex,
            modifier = modifier,
            containerColor = Color.Transparent,
            edgePadding = 5.dp,
            indicator = { tabPositions ->
                val currentIndex = pagerState.currentPage
                val indicatorModifier = Modifier
                    .customTabIndicatorOffset(
                        currentTabPosition = tabPositions[currentIndex],
                        indicatorWidth = tabIndicatorBackgroundWidths[currentIndex],
                    )
                    .background(Color.Black)
                TabRowDefaults.SecondaryIndicator(
                    modifier = indicatorModifier,
                    height = 2.dp,
                    color = MaterialTheme.colorScheme.primary,
                )
            },
            divider = {},
        ) {
            tabs.forEachIndexed { tabItemIndex, tabItem ->
                val isSelected = pagerState.currentPage == tabItemIndex
                // Tabs are shown without a ripple
                CompositionLocalProvider(LocalRippleConfiguration provides null) {
                    Tab(
                        selected = isSelected,
                        onClick = {
                            coroutineScope.launch {
                                // onTabClick runs before the scroll starts. animateScrollToPage
                                // then suspends until the pager settles, and currentPage updates
                                // the selection along the way.
                                onTabClick(tabItemIndex)
                                pagerState.animateScrollToPage(tabItemIndex)
                            }
                        },
                        enabled = enabled,
                    ) {
                        Box(
                            modifier = Modifier
                                .height(tabHeight)
                                .conditional(onTabGloballyPositioned != null) {
                                    // The positioning callback is attached only when one is given.
                                    // It fires for every tab's box, not just the selected one, so
                                    // the caller receives each tab's coordinates.
                                    onGloballyPositioned { coordinates ->
                                        onTabGloballyPositioned?.invoke(coordinates)
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = stringResource(tabItem),
                                modifier = Modifier.padding(horizontal = 13.dp),
                                style = if (isSelected) {
                                    AppTheme.typography.selectedTab
                                } else {
                                    AppTheme.typography.unselectedTab
                                },
                                color = if (isSelected) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    UnselectedTextColor
                                },
                                onTextLayout = { textLayoutResult ->
                                    tabIndicatorBackgroundWidths[tabItemIndex] = density.run {
                                        // The text width comes in pixels and becomes dp, for
                                        // example 180 px at density 3 gives 60.dp. The 13.dp
                                        // horizontal padding lies outside this width, so the
                                        // underline spans the text only. Writing to the state list
                                        // recomposes the indicator.
                                        textLayoutResult.size.width.toDp()
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    indicatorWidth: Dp,
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        // These entries only label the modifier in inspector and debug tooling and do not affect
        // layout.
        name = "TabRowIndicator"
        value = currentTabPosition
        properties["tab"] = currentTabPosition
    },
) {
    // The width eases toward the new text width over 250 ms, on the same timing as the offset, so
    // both edges move together.
    val width: Dp by animateDpAsState(
        indicatorWidth,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing,
        ),
        label = "",
    )
    // Centers the indicator under the tab
    val offset: Dp by animateDpAsState(
        (currentTabPosition.left + currentTabPosition.right - indicatorWidth) / 2,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing,
        ),
        label = "",
    )

    // fillMaxWidth plus wrapContentSize(BottomStart) pins the indicator to the row's bottom-left
    // corner, then offset shifts it right and width sizes it. For a tab from 100.dp to 200.dp with
    // a 60.dp text width, the offset is (100 + 200 − 60) / 2 = 120.dp, so the underline spans
    // 120–180.dp, centered at 150.dp.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = offset)
        .width(width)
}
