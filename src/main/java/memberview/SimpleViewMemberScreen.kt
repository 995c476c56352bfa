/*
 * Shows a screen listing members page by page, with a back button in the toolbar. The toolbar
 * title comes from the view model's Orbit state. The rows come from the view model's paging flow,
 * one MemberItem per loaded entry, in a LazyColumn centred inside the Scaffold's padded content
 * area.
 */
package memberview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import org.orbitmvi.orbit.compose.collectAsState
import member.MemberItem
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun SimpleViewMemberScreen(
    onClickBack: () -> Unit,
    viewModel: ViewMemberViewModel = hiltViewModel()
) {
    val state by viewModel.collectAsState()
    Scaffold(topBar = {
        CommonAppToolbar(
            title = stringResource(state.toolbarTitleId),
            navigationIcon = {
                CommonToolbarNavigation(onClick = onClickBack, type = ToolbarMenuType.BACK)
            }
        )
    }) { paddingValues ->
        Box(modifier = Modifier
            .padding(paddingValues)
            .consumeWindowInsets(paddingValues),
            contentAlignment = Alignment.Center){
            // Collecting here ties the paging stream to composition, so pages load as rows are
            // read and the stream stops when the screen leaves.
            val lazyPagingItems = viewModel.list.collectAsLazyPagingItems()
            // Keyed on lazyPagingItems, so the content lambda is built once and rebuilt only when
            // that paging object changes, not on every recomposition.
            val itemsContent: LazyListScope.() -> Unit = remember(lazyPagingItems) {
                {
                    // itemCount includes rows whose data has not arrived yet, and reading an index
                    // tells Paging which pages to load next.
                    items(lazyPagingItems.itemCount) { index ->
                        lazyPagingItems[index]?.let{
                            // Entries that are still null, such as unloaded rows, draw nothing
                            // rather than an empty MemberItem.
                            MemberItem(it)
                        }
                    }

                }
            }

            LazyColumn(
                modifier = Modifier.padding(top = 10.dp),
                content = itemsContent
            )
        }
    }
}
