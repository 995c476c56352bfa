/*
 * Runs the search screen off SearchViewModel's orbit state. Typing, recent-keyword clicks and
 * filter choices become SearchAction calls. Navigation and logging are posted as SearchNavEvent
 * side effects, and the collector below carries them out. An inner NavHost switches between the
 * recent-keyword list and the results, and both routes read the same view model state. The
 * search-location folder comes back from FilePickerActivity through an activity-result launcher,
 * which stores the location and searches again. The shown result page is kept locally so that a
 * file opened from the results reaches the viewer with the matching list type.
 */
package com.rennedex.works.drive.ui.search

import android.app.Activity
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.drive.list.FileTreeInfo
import app.drive.list.toListRequest
import app.inject.LogHolder
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.file.picker.PickerType
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import search.SearchFilterOptionSearchLocation
import search.SearchRecentKeywords
import search.SearchTopBar
import search.recentToKeywordData
import searchui.SearchFilterOption
import theme.AppTheme

/**
 * The screen name that each SendNLog event is logged under, paired with the event's own category
 * and action.
 */
private const val SCREEN_NAME = "Search"

/**
 * The file search screen of SearchActivity: the search bar with its filters above either the recent
 * keywords or, once a search runs, the name and content results.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    viewModel: SearchViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    // Used both to build the picker, sub-folder and viewer intents and to start them.
    val context = LocalContext.current
    val state by viewModel.collectAsState()
    // The initial empty list lets the recent-keyword route render before the flow's first
    // emission.
    val recentKeywords by viewModel.recentKeywords.collectAsState(emptyList())
    // Remembered here, so the inner NavHost and the navigateTo calls in the side-effect collector
    // drive the same back stack.
    val navController = rememberNavController()
    // Shared by the top bar and the recent-keyword click, which rewrites its text so the field
    // shows the keyword being searched.
    val searchKeywordState = rememberTextFieldState()
    // The result page shown (name or content), for the viewer's list type
    var page by remember { mutableIntStateOf(SearchResult.NAME.ordinal) }
    // The filter whose choices are open in the sheet, or null
    var openFilter by remember { mutableStateOf<List<SearchFilterOption>?>(null) }

    // The folder picked as the search location comes back from the picker
    val pickLocation = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val info = result.data?.getSerializableExtra(FilePickerActivity.EXTRA_RESULT_FILE_INFO) as? FileTreeInfo
        // The extra is read with a safe cast, so a missing or differently typed FileTreeInfo
        // counts the same as a cancelled pick and leaves the location unchanged.
        if (result.resultCode == Activity.RESULT_OK && info != null) {
            // The name is optional and is passed on as null when the picker did not include it.
            val name = result.data?.getStringExtra(FilePickerActivity.EXTRA_FILE_NAME)
            viewModel.onAction(SearchAction.UpdateSearchLocation(
                SearchFilterOptionSearchLocation(FilterOptionSearchLocation.PICK, info.fileId, info.resourceLocation, name)
            ))
            // Reruns with the stored keyword, or an empty one when none is held, so the results
            // follow the new location; unlike the top bar's search, it does not pass insertIntoDb.
            viewModel.onAction(SearchAction.Search(state.keyword.orEmpty()))
        }
    }

    // The picker is started through pickLocation so its result returns to the callback above. The
    // sub-folder and viewer screens are started with plain startActivity and return nothing.
    viewModel.collectSideEffect { event ->
        when (event) {
            is SearchNavEvent.SendNLog -> LogHolder.logEvent(SCREEN_NAME, event.category, event.action)
            is SearchNavEvent.StartPickerActivity -> pickLocation.launch(
                FilePickerActivity.createIntent(context, PickerType.SEARCH, event.fileId, event.fileResourceLocation)
            )
            is SearchNavEvent.StartSubFolderActivity -> context.startActivity(
                SubFolderActivity.createIntent(context, event.listData.toListRequest(), event.listData.fileName)
            )
            is SearchNavEvent.StartViewerActivity -> context.startActivity(
                ViewerActivity.createIntentForSearch(context, event.listType, event.fileId, event.searchInfo)
            )
            // Both routes go through navigateTo, whose launchSingleTop keeps repeated
            // NavigateToSearchResult events from stacking copies of the results route.
            SearchNavEvent.NavigateToRecentKeyword -> navController.navigateTo(SearchRoute.RecentKeyword)
            SearchNavEvent.NavigateToSearchResult -> navController.navigateTo(SearchRoute.SearchResult)
        }
    }

    // Blank input, whether empty or only whitespace, is ignored. Otherwise the search runs with
    // insertIntoDb = true and the results route is requested, in that order.
    val search = { keyword: String ->
        if (keyword.isNotBlank()) {
            viewModel.onAction(SearchAction.Search(keyword, insertIntoDb = true))
            viewModel.sideEffect(SearchNavEvent.NavigateToSearchResult)
        }
    }

    // Each filter chip opens the bottom sheet below by setting openFilter to that enum's entries.
    // The location chip sends the current location's id and resource location with the picker
    // request. Clearing options reruns the search only when a keyword is held.
    Scaffold(
        topBar = {
            SearchTopBar(
                state = state,
                searchKeywordState = searchKeywordState,
                onToggleShowFilterOptions = { viewModel.onAction(SearchAction.ToggleFilterOptionsVisibility) },
                onSearch = search,
                onClickOptionFileType = { openFilter = SearchFilterOptionFileType.entries },
                onClickOptionModifiedDate = { openFilter = SearchFilterOptionModifiedDate.entries },
                onClickOptionSearchLocation = {
                    viewModel.sideEffect(SearchNavEvent.StartPickerActivity(state.searchLocation?.fileId, state.searchLocation?.fileResourceLocation))
                },
                onClearOptions = {
                    viewModel.onAction(SearchAction.ClearSearchOptions)
                    state.keyword?.let { viewModel.onAction(SearchAction.Search(it)) }
                },
                onFinishActivity = onBack,
                onSendNLog = { action -> viewModel.sideEffect(SearchNavEvent.SendNLog("search", action)) },
            )
        },
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            // Opens on the recent keywords; the results route is only reached through
            // NavigateToSearchResult.
            NavHost(navController = navController, startDestination = SearchRoute.RecentKeyword.route) {
                composable(SearchRoute.RecentKeyword.route) {
                    // A recent item is clicked in three steps: clear and refill the text field,
                    // run SearchRecentKeyword with the item's stored searchInfo, then show the
                    // results.
                    SearchRecentKeywords(
                        keywords = recentKeywords.map { it.recentToKeywordData() },
                        onClickItem = { recent ->
                            searchKeywordState.clearText()
                            searchKeywordState.edit { append(recent.keyword) }
                            viewModel.onAction(SearchAction.SearchRecentKeyword(recent.searchInfo))
                            viewModel.sideEffect(SearchNavEvent.NavigateToSearchResult)
                        },
                        onDeleteItem = { id -> viewModel.onAction(SearchAction.DeleteRecentKeyword(id)) },
                        onDeleteAll = { viewModel.onAction(SearchAction.DeleteAllRecentKeywords) },
                    )
                }
                composable(SearchRoute.SearchResult.route) {
                    // The results read the same state as the top bar, and report their visible
                    // page back so page stays current.
                    SearchResultScreen(
                        state = state,
                        isFilterApplied = state.hasActiveFilters,
                        viewModel = viewModel,
                        onPageChanged = { page = it },
                        onItemClick = { item ->
                            if (item.isFolder()) {
                                // Folders open in SubFolderActivity. Any other item goes to the
                                // viewer.
                                viewModel.sideEffect(SearchNavEvent.StartSubFolderActivity(item))
                            } else {
                                // For example, page == SearchResult.CONTENT.ordinal gives
                                // SEARCH_BY_CONTENT, and the starting NAME page or any other gives
                                // SEARCH_BY_NAME.
                                val listType = if (page == SearchResult.CONTENT.ordinal) ListType.SEARCH_BY_CONTENT else ListType.SEARCH_BY_NAME
                                // state.toRequest() hands the viewer the search conditions in
                                // effect when the item was clicked.
                                viewModel.sideEffect(SearchNavEvent.StartViewerActivity(listType, item.id, state.toRequest()))
                            }
                        },
                        onClickEvent = { action -> viewModel.sideEffect(SearchNavEvent.SendNLog("result", action)) },
                    )
                }
            }
        }
    }

    // Dismissing the sheet only clears openFilter, leaving the filters as they were.
    openFilter?.let { options ->
        ModalBottomSheet(onDismissRequest = { openFilter = null }) {
            Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
                // An option whose value is null is labelled with the "all" string.
                options.forEach { option ->
                    Text(
                        text = option.value?.let { stringResource(it) } ?: stringResource(R.string.search_option_all),
                        modifier = Modifier.fillMaxWidth().clickable {
                            // The sheet is closed before the choice is applied, so it disappears
                            // on the same click.
                            openFilter = null
                            // Only the file-type and modified-date options are matched, since
                            // those are the only lists the top bar opens the sheet with.
                            when (option) {
                                is SearchFilterOptionFileType -> viewModel.onAction(SearchAction.UpdateFileType(option))
                                is SearchFilterOptionModifiedDate -> viewModel.onAction(SearchAction.UpdateModifiedDate(option))
                            }
                            // The rerun happens only when a keyword exists, and it does not store
                            // the keyword as recent.
                            state.keyword?.let { viewModel.onAction(SearchAction.Search(it)) }
                        }.padding(horizontal = 24.dp, vertical = 14.dp),
                        style = AppTheme.typography.body1,
                    )
                }
            }
        }
    }
}

/** Shows [route], keeping one entry of it on the back stack. */
private fun NavController.navigateTo(route: SearchRoute) {
    // launchSingleTop reuses the route when it is already on top instead of pushing a duplicate.
    navigate(route.route) { launchSingleTop = true }
}
