/*
 * Composables for the history screen: a header row whose title tracks the date of the topmost
 * visible history entry, a bottom sheet for picking which activity kinds to show, a footer note
 * and the paged list itself. Each one gets the same HistoryViewModel through viewModel() and reads
 * its state with collectAsState. Changes go back through showFilterBottomSheet, checkFilterOption
 * and setHeaderTitle. ListHistory writes the header title that Filter displays. The sheet edits
 * local copies of the four option flags and hands them to the view model only when apply is
 * tapped.
 */
package app.ui.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.bottomsheet.CommonBottomSheet as drawBottomSheet
import app.inject.LogHolder
import app.util.formatDateShort
import app.util.parseDriveDate
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.detail.history.HistoryItem
import emptypage.FullScreenEmptyPage
import org.orbitmvi.orbit.compose.collectAsState
import theme.AppColors
import theme.AppTheme
import theme.commonTextStyle

/**
 * Holds no state of its own: the caller owns the checked flag and flips it in onClick. Being
 * checked changes the text colour and style and adds the trailing check icon.
 */
@Composable
fun CheckBoxRow(resId: Int, checked: Boolean, onClick: () -> Unit) {
    Row(
        Modifier
            .height(48.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = resId),
            modifier = Modifier
                .padding(start = 24.dp)
                .weight(1f),
            color = if (checked) AppColors.swatch3 else MaterialTheme.colorScheme.onSurface,
            style = if (checked) AppTheme.typography.bodyLarge else AppTheme.typography.bodyMedium,
        )
        // When unchecked the icon is not composed at all, so the weighted text takes the whole row
        // width.
        if (checked) {
            Image(
                painter = painterResource(id = R.drawable.drive_ic_m_check),
                contentDescription = "",
                modifier = Modifier.padding(end = 12.dp)
            )
        }
    }
}

@Composable
fun Filter(viewModel: HistoryViewModel = viewModel()) {
    // headerTitle may be null. orEmpty shows it as blank, which is also what ListHistory sets when
    // the list is empty.
    val state = viewModel.collectAsState().value
    Row(
        modifier = Modifier
            .padding(horizontal = 18.dp)
            .height(47.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = state.headerTitle.orEmpty(),
            modifier = Modifier
                .weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = commonTextStyle.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 16.sp,
            ),
        )

        Row(
            modifier = Modifier.clickable {
                // Logs the tap before opening the sheet, using the view model's current type
                // label.
                LogHolder.logEvent("Feature_activity", viewModel.getTypeLabel(), "filter")
                viewModel.showFilterBottomSheet(true)
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.drive_ic_s_sort),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.Undefined_1),
                modifier = Modifier
                    .padding(start = 4.dp),
                style = commonTextStyle.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 16.71.sp,
                )
            )
        }
    }

    // The sheet is composed only while this flag is true. Dismissing it or tapping apply clears
    // the flag, which removes the sheet from composition.
    if (state.showFilterBottomSheet) {
        FilterBottomSheet()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FilterBottomSheet(viewModel: HistoryViewModel = viewModel()) {
    // Dismissing without apply only hides the sheet. The local flags below leave composition with
    // it, so unapplied toggles are lost.
    drawBottomSheet(
        onDismissRequest = { viewModel.showFilterBottomSheet(false) },
        header = HistoryComposables.headerComposable,
    ) {
        Column {
            val state = viewModel.collectAsState().value
            // remember has no keys, so each flag is seeded from the state once, when the sheet
            // enters composition. State changes made while the sheet is open do not reset the
            // toggles.
            var addOptionChecked by remember { mutableStateOf(state.addOptionChecked) }
            var movedOptionChecked by remember { mutableStateOf(state.movedOptionChecked) }
            var removedOptionChecked by remember { mutableStateOf(state.removedOptionChecked) }
            var changedOptionChecked by remember { mutableStateOf(state.changedOptionChecked) }
            // Rows appear in the order upload, remove, change, move. This differs from the order
            // of the state fields, and each row flips only its own local flag.
            CheckBoxRow(R.string.NWLabel_data_upload, addOptionChecked) { addOptionChecked = !addOptionChecked }
            CheckBoxRow(R.string.NWLabel_notyfication_removeitem, removedOptionChecked) { removedOptionChecked = !removedOptionChecked }
            CheckBoxRow(R.string.NWLabel_change, changedOptionChecked) { changedOptionChecked = !changedOptionChecked }
            CheckBoxRow(R.string.NWLabel_move, movedOptionChecked) { movedOptionChecked = !movedOptionChecked }
            Box(modifier = Modifier
                .height(70.dp), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.NWBtn_apply),
                    modifier = Modifier
                        .padding(horizontal = 18.dp)
                        .clickable {
                            // Copies the state captured when the sheet composed and replaces just
                            // the four option flags. Every other field comes from that captured
                            // snapshot.
                            val newState = state.copy(
                                addOptionChecked = addOptionChecked,
                                removedOptionChecked = removedOptionChecked,
                                movedOptionChecked = movedOptionChecked,
                                changedOptionChecked = changedOptionChecked
                            )

                            // The new options are passed on before the sheet is hidden, so the
                            // view model gets them even though hiding discards the local flags.
                            viewModel.checkFilterOption(newState)
                            viewModel.showFilterBottomSheet(false)
                        }
                        .fillMaxWidth()
                        .height(46.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppColors.swatch3)
                        .wrapContentHeight(Alignment.CenterVertically),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Fixed 36dp footer. The 10dp bottom padding raises the centred note above the bottom edge.
 */
@Composable
fun HistoryBottomView() {

    Box(
        modifier = Modifier
            .height(36.dp)
            .fillMaxWidth()
    ) {
        Text(
            text = stringResource(R.string.NWLabel_alllogandfile),
            modifier = Modifier
                .padding(bottom = 10.dp)
                .align(Alignment.Center),
            color = AppColors.swatch10,
            style = AppTheme.typography.bodySmall,
        )
    }
}

@Composable
fun ListHistory() {

    val viewModel: HistoryViewModel = viewModel()
    val items = viewModel.historyPagerItems.collectAsLazyPagingItems()

    // The empty page appears only once the source refresh is no longer loading. This keeps a first
    // load with zero items from flashing the empty page. The header title is also cleared here.
    if (items.itemCount == 0 && items.loadState.source.refresh != LoadState.Loading) {
        viewModel.setHeaderTitle("")
        FullScreenEmptyPage(EmptyPageType.EMPTY_HISTORY, content = HistoryComposables.emptyPageComposable)
        return
    }

    val listState = rememberLazyListState()
    // The first visible index is read through this remembered derived state. The header update
    // below therefore follows scrolling.
    val firstVisibleListIndex = remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }

    LazyColumn(state = listState) {
        // Reading items[index] is what lets the paging items load further pages as rows come into
        // view. Null entries, which are not yet loaded, render nothing.
        items(items.itemCount) { index ->
            items[index]?.let { resourceActivity ->
                HistoryItem(item = resourceActivity)
            }
        }
        // The trailing footer item exists only when there is at least one history entry. Its index
        // is therefore itemCount.
        if (items.itemCount > 0) {
            item { HistoryComposables.itemComposable(this) }
        }
    }

    // This skips the footer when it is the first visible row. With 5 entries and first visible
    // index 5, 4 >= 5 fails and the title is left as it was. Otherwise the entry's activityTime is
    // parsed and formatted, and only the text before the first "." is kept. If there is no ".",
    // the whole string is kept.
    if (items.itemCount - 1 >= firstVisibleListIndex.value) {
        val activity = items[firstVisibleListIndex.value]

        viewModel.setHeaderTitle(
            activity?.activityTime.parseDriveDate().formatDateShort()
                .substringBefore(".")
        )
    }
}
