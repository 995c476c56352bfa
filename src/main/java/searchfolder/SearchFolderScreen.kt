/*
 * Runs a folder search screen whose body is a nested navigation graph that switches between a
 * recent-keyword list and a result list. A keyword typed in the top bar, or a tapped recent
 * keyword, posts a navigation side effect to the view model and then dispatches a Search action.
 * The screen collects that side effect and passes it to handleSideEffect, which moves the local
 * NavController to the result route. The top bar and the recent-keyword taps share one text field
 * state, so both show the same keyword.
 */
package searchfolder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.drive.list.SearchListData
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.rennedex.works.drive.R
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import search.SearchRecentKeywords
import search.folderRecentToKeywordData
import search.SearchInputField
import util.noRippleClickable

@Composable
fun SearchFolderScreen(
    viewModel: SearchFolderViewModel = hiltViewModel(),
    onFinishActivity: () -> Unit,
    onItemClick: (SearchListData) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Orbit container state; the result destination reads its keyword from here.
    val uiState by viewModel.collectAsState()
    // Starts as an empty list, so the recent-keyword list renders empty until the flow first
    // emits.
    val recentItems by viewModel.recentKeywords.collectAsState(emptyList())

    // 내장 네비게이션
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val searchKeywordState = rememberTextFieldState()
    // Recomputed only when the back stack entry changes; true while the result destination is on
    // top.
    val isSearchResultRoute by remember {
        derivedStateOf {
            backStackEntry?.destination?.route == SearchFolderRoute.SearchResult.route
        }
    }

    // Navigation side effects act on this navController, which must be the same instance the
    // NavHost below uses.
    viewModel.collectSideEffect { sideEffect -> handleSideEffect(sideEffect, navController) }

    Scaffold(
        modifier = Modifier
            .noRippleClickable {
                // Tapping anywhere outside an input drops focus from the search field.
                focusManager.clearFocus()
            }
            .focusRequester(focusRequester),
        topBar = {
            SearchFolderTopBar(
                searchKeywordState = searchKeywordState,
                onSearch = { keyword ->
                    if (keyword.isNotEmpty() && keyword.isNotBlank()) {
                        // On the result screen a new search only re-runs the action, so the
                        // destination is not navigated to again.
                        if (!isSearchResultRoute) {
                            viewModel.postSideEffect(SearchFolderNavigation.NavigateToSearchResult)
                        }

                        // Posted after the navigation effect, so the result screen reads the
                        // keyword from the same view model state that this action updates.
                        viewModel.onAction(SearchFolderAction.Search(searchKeywordState.text.toString()))
                    }
                },
                onFinishActivity = onFinishActivity,
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            NavHost(
                navController = navController,
                startDestination = SearchFolderRoute.RecentKeyword.route,
            ) {
                composable(route = SearchFolderRoute.RecentKeyword.route) {
                    // Keyed on Unit, so this runs once each time the recent-keyword destination
                    // enters composition.
                    LaunchedEffect(Unit) {
                        focusRequester.freeFocus()
                    }

                    // 최근 검색어 화면
                    Column(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        Spacer(Modifier.padding(top = 10.dp))

                        Spacer(Modifier.padding(top = 15.dp))

                        // Converted on every recomposition of this destination into the data that
                        // SearchRecentKeywords displays.
                        val recent = recentItems.map { it.folderRecentToKeywordData() }

                        // A tap replaces the field text with the chosen keyword, then navigates
                        // without a route check because this destination can only be the
                        // recent-keyword one.
                        SearchRecentKeywords(
                            keywords = recent,
                            onClickItem = { keyword ->
                                searchKeywordState.clearText()
                                searchKeywordState.edit {
                                    append(keyword.keyword)
                                }
                                viewModel.postSideEffect(SearchFolderNavigation.NavigateToSearchResult)
                                viewModel.onAction(SearchFolderAction.Search(keyword.keyword))
                            },
                            onDeleteItem = { id ->
                                viewModel.onAction(SearchFolderAction.DeleteRecentKeyword(id))
                            },
                            onDeleteAll = {
                                viewModel.onAction(SearchFolderAction.DeleteAllRecentKeywords)
                            }
                        )
                    }
                }

                composable(route = SearchFolderRoute.SearchResult.route) {
                    // A null keyword in state is shown as an empty string.
                    SearchFolderResultScreen(
                        keyword = uiState.keyword.orEmpty(),
                        viewModel = viewModel,
                        onItemClick = onItemClick
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchFolderTopBar(
    searchKeywordState: TextFieldState,
    onSearch: (keyword: String) -> Unit,
    onFinishActivity: () -> Unit,
) {
    // Window insets padding keeps the search field clear of the system bars, using the same insets
    // as a top app bar.
    Column(
        modifier = Modifier.windowInsetsPadding(TopAppBarDefaults.windowInsets),
    ) {
        SearchInputField(
            searchKeywordState = searchKeywordState,
            placeholderRes = R.string.search_drive,
            onSearch = onSearch,
            onFinishActivity = onFinishActivity,
            onSendNLog = {}
        )
    }
}

/**
 * The only navigation case, NavigateToSearchResult, is mapped onto NavController calls.
 */
fun handleSideEffect(sideEffect: SearchFolderNavigation, navController: NavController) {
    when (sideEffect) {
        SearchFolderNavigation.NavigateToSearchResult -> {
            navController.navigate(SearchFolderRoute.SearchResult.route) {
                // Removes the start destination (the recent-keyword list) from the back stack, so
                // the result destination is left as the only entry.
                popUpTo(navController.graph.findStartDestination().id) {
                    inclusive = true
                }
                // Keeps a repeat request while the result destination is already on top from
                // stacking a second copy.
                launchSingleTop = true
            }
        }
    }
}
