/*
 * Builds the main tabbed screen: a Scaffold whose bottom bar is either a tab bar or, when the view
 * model's state holds bottom actions, an action menu, and whose body is a NavHost with one route
 * per nav item. The tab bar reads the NavController's current back stack entry to mark the
 * selected tab. It navigates by replacing the current destination, so tabs swap rather than stack.
 * The same list of nav items is passed to both the graph and the bar, because the bar navigates to
 * routes named by each item's pinLabel, which the graph registers.
 */
package app.maintab

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import app.drive.filelist.ListBottomMenu
import app.ui.common.CommonNavigationBarItem
import app.ui.common.LineContent
import app.util.navigateSingleTop
import com.rennedex.works.drive.ui.BottomNavItem
import drive.ui.more.MoreScreenViewModel
import org.orbitmvi.orbit.compose.collectAsState

@Composable
private fun NavigationGraph(
    navController: NavHostController,
    startDestination: String,
    items: List<BottomNavItem>,
    viewModel: MainTabViewModel = hiltViewModel(),
) {
    // Every enter, exit and pop transition is None, so switching tabs shows no animation.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
    ) {
        // Each item's pinLabel becomes a route string; the tab bar's selection check and navigate
        // calls match against these exact strings.
        items.forEach { navItem ->
            composable(navItem.screen.pinLabel) {
                // This runs inside the destination's content lambda, so it is called whenever that
                // content recomposes, not only on first navigation, and it is called before the
                // tab's own content is invoked.
                viewModel.setFirstScreen(navItem)
                navItem.screen.onPinChanged()
            }
        }
    }
}

@Composable
fun MainTabContent(
    viewModel: MainTabViewModel = hiltViewModel(),
    startDestination: String = BottomNavItem.Favorite.screen.pinLabel,
    navController: NavHostController,
    navItems: List<BottomNavItem>
) {
    // Collecting the orbit state makes the Scaffold recompose whenever bottomActionMap or
    // bottomMenuEnable changes.
    val uiState by viewModel.collectAsState()
    Scaffold(
        bottomBar = {
            if (uiState.bottomActionMap.isEmpty()) {
                MainBottomTabBar(
                    navController = navController,
                    items = navItems
                )
            } else {
                // mapValues with an empty lambda keeps the keys and turns each value into Unit;
                // bottomMenuEnable sets visibility and each click is sent to the view model as a
                // ClickBottomMenu action.
                ListBottomMenu(
                    visibleMenuMap = uiState.bottomActionMap.mapValues { },
                    visible = uiState.bottomMenuEnable,
                    onClick = {
                        viewModel.onAction(BottomMenuAction.ClickBottomMenu(it))
                    }
                )
            }
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding),
            contentAlignment = Alignment.Center,
        ) {
            // innerPadding reserves room for the bottom bar, and consuming the same insets in the
            // Box stops nested content from padding for them a second time.
            NavigationGraph(
                navController = navController,
                startDestination = startDestination,
                items = navItems
            )
        }
    }


}

@Composable
private fun MainBottomTabBar(
    navController: NavHostController,
    items: List<BottomNavItem>,
    viewModel: MoreScreenViewModel = hiltViewModel()
) {
    // Keyed on a constant, this runs once each time the tab bar enters composition; because the
    // bar leaves composition while bottom actions show, both requests run again when it returns.
    LaunchedEffect(true) {
        viewModel.requestNewNotificationExist()
        viewModel.requestNeedUpdate()
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        LineContent()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(
                    max = 60.dp
                ),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reading the back stack as state recomposes the row after each navigation, so the
            // selected tab follows the current route.
            val navBackStackEntry by navController.currentBackStackEntryAsState()
            items.forEach { navItem ->
                val currentDestination = navBackStackEntry?.destination
                // True when the current destination or any graph containing it has this tab's
                // route; before any back stack entry exists, no tab is selected.
                val selected =
                    currentDestination?.hierarchy?.any {
                        it.route == navItem.screen.pinLabel
                    } == true

                CommonNavigationBarItem(
                    onClick = {
                        if (!selected) {
                            // Replace the current destination (or the graph's start) with the tab
                            navController.navigate(navItem.screen.pinLabel) {
                                // A null destination falls back to the graph's start destination
                                // as the entry to pop.
                                if (currentDestination == null) {
                                    popUpTo(navController.graph.findStartDestination().id) {
                                        inclusive = true
                                        saveState = true
                                    }
                                } else {
                                    // For example, on Favorite and tapping another tab X: Favorite
                                    // is popped with its state saved, X is pushed, and
                                    // restoreState brings back X's state if X was left the same
                                    // way earlier, so the stack holds one tab.
                                    popUpTo(currentDestination.id) {
                                        inclusive = true
                                        saveState = true
                                    }
                                }
                                // launchSingleTop keeps a second copy of the route from being
                                // pushed when it is already on top.
                                launchSingleTop = true
                                restoreState = true
                            }
                        } else {
                            // For the tab that is already selected, navigateSingleTop runs first,
                            // then the same replace navigation as the other branch, popping the
                            // current destination and opening the tab's route again.
                            navController.navigateSingleTop(navItem.screen.pinLabel)
                            navController.navigate(navItem.screen.pinLabel) {
                                if (currentDestination == null) {
                                    popUpTo(navController.graph.findStartDestination().id) {
                                        inclusive = true
                                        saveState = true
                                    }
                                } else {
                                    popUpTo(currentDestination.id) {
                                        inclusive = true
                                        saveState = true
                                    }
                                }
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    },
                    navItem,
                    selected = selected
                )
            }

        }
    }

}
