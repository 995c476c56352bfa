/*
 * Shows drive file entries as rows in an adaptive vertical grid, taking them from a plain list,
 * from one paged source, or from a fixed list followed by several paged sources. For each entry
 * the grid builds a FileListItemContent from the entry, the trailing type, the selection set and
 * the callbacks, then composes its itemContent in place. Paged grids add a full-width loading row
 * while a refresh or append is under way. FileListItem lays out one row, and the shimmer rows use
 * the same spacing so skeletons line up with real rows.
 */
package app.drive.filelist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.ui.common.CommonCheckbox
import app.drive.list.ListData
import com.rennedex.works.drive.ui.file.list.TrailingType
import app.drive.list2.shimmerBrush
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import text.HighlightText
import theme.DriveTheme
import util.conditional

/**
 * 일반 리스트 기반 파일 목록
 */
@Composable
fun FileList(
    items: List<ListData>,
    selectedItemIds: Set<String>? = null,
    gridState: ScrollableState = rememberLazyGridState(),
    headlineTrailingContent: (@Composable (ListData) -> Unit)? = null,
    supportingContent: (@Composable (ListData) -> Unit)? = null,
    trailingType: TrailingType,
    onItemClick: (String) -> Unit,
    onItemLongClick: ((String) -> Unit)? = null,
    onMoreClick: ((ListData) -> Unit)? = null,
) {
    // Adaptive(300.dp) fits as many columns of at least 300dp as the width allows, with a minimum
    // of one: a 900dp width gives 3 columns and a 599dp width gives 1. The 82dp bottom padding
    // keeps the last row from ending flush with the bottom edge.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(300.dp),
        modifier = Modifier.fillMaxSize(),
        state = gridState as LazyGridState,
        contentPadding = PaddingValues(bottom = 82.dp),
    ) {
        // No key is given, so each cell is tracked by its position. Item ids reach onItemClick and
        // the long-click callback only through the wrapping lambdas, which turn a ListData into
        // its id.
        items(count = items.size) { index ->
            FileListItemContent(
                items[index],
                trailingType ?: TrailingType.MORE,
                selectedItemIds,
                { onItemClick(it.id) },
                onItemLongClick?.let { onLongClick -> { item: ListData -> onLongClick(item.id) } },
                headlineTrailingContent,
                supportingContent,
                onMoreClick,
            ).itemContent()
        }
    }
}

/**
 * 페이징 기반 파일 목록
 */
@Composable
fun FileList(
    modifier: Modifier = Modifier,
    items: LazyPagingItems<ListData>,
    selectedItemIds: Set<String>? = null,
    gridState: ScrollableState = rememberLazyGridState(),
    headlineTrailingContent: (@Composable (ListData) -> Unit)? = null,
    supportingContent: (@Composable (ListData) -> Unit)? = null,
    trailingType: TrailingType? = null,
    highlightKeyword: String? = null,
    onItemClick: (String) -> Unit,
    onItemLongClick: ((String) -> Unit)? = null,
    onMoreClick: ((ListData) -> Unit)? = null,
    isSelectionMode: Boolean = false,
) {
    // gridState must really be a LazyGridState, because the cast throws for any other
    // ScrollableState. The same applies to the plain-list overload above.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(300.dp),
        modifier = modifier.fillMaxSize(),
        state = gridState as LazyGridState,
        contentPadding = PaddingValues(bottom = 82.dp),
    ) {
        // Every row shares contentType 1, so the grid can reuse compositions between rows. Reading
        // items[index] is what tells the paging source which positions are in view. A null entry,
        // which is a placeholder not loaded yet, takes up its slot but draws nothing.
        items(
            count = items.itemCount,
            contentType = { 1 },
        ) { index ->
            items[index]?.let { item ->
                FileListItemContent(
                    item,
                    trailingType ?: TrailingType.MORE,
                    selectedItemIds,
                    { onItemClick(it.id) },
                    onItemLongClick?.let { onLongClick -> { item: ListData -> onLongClick(item.id) } },
                    headlineTrailingContent,
                    supportingContent,
                    onMoreClick,
                    highlightKeyword,
                ).itemContent()
            }
        }
        // 새로고침 또는 추가 로딩 중이면 로딩 아이템 표시
        if (items.loadState.refresh == LoadState.Loading || items.loadState.append == LoadState.Loading) {
            // A refresh and an append each show this row, but at most one is added even when both
            // are loading.
            loadingItem()
        }
    }
}

/**
 * 고정 목록과 여러 페이징 목록을 이어서 보여주는 리스트
 */
@Composable
fun JoinedList(
    state: LazyGridState = rememberLazyGridState(),
    items: List<ListData>? = null,
    listOfItems: List<LazyPagingItems<ListData>>,
    selectedItemIds: Set<String>? = null,
    headlineTrailingContent: (@Composable (ListData) -> Unit)? = null,
    supportingContent: (@Composable (ListData) -> Unit)? = null,
    trailingType: TrailingType,
    onItemClick: (String) -> Unit,
    onItemLongClick: ((String) -> Unit)? = null,
    onMoreClick: ((ListData) -> Unit)? = null,
) {
    // The fixed items come first, then each paged source in list order. Each source's loading row
    // comes right after that source's own rows, so a loading row can appear between two sources,
    // not only at the end.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(300.dp),
        modifier = Modifier.fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(bottom = 82.dp),
    ) {
        // Each fixed entry is added as its own single-cell item. A null items list adds nothing,
        // and the grid starts directly with the paged sources.
        items?.forEach { fileItem ->
            item {
                FileListItemContent(
                    fileItem,
                    trailingType ?: TrailingType.MORE,
                    selectedItemIds,
                    { onItemClick(it.id) },
                    onItemLongClick?.let { onLongClick -> { item: ListData -> onLongClick(item.id) } },
                    headlineTrailingContent,
                    supportingContent,
                    onMoreClick,
                ).itemContent()
            }
        }
        // Each paged source adds its own block of itemCount cells, and null entries draw nothing,
        // as in the paged overload.
        listOfItems.forEach { pagingItems ->
            items(
                count = pagingItems.itemCount,
                contentType = { 1 },
            ) { index ->
                pagingItems[index]?.let { fileItem ->
                    FileListItemContent(
                        fileItem,
                        trailingType ?: TrailingType.MORE,
                        selectedItemIds,
                        { onItemClick(it.id) },
                        onItemLongClick?.let { onLongClick -> { item: ListData -> onLongClick(item.id) } },
                        headlineTrailingContent,
                        supportingContent,
                        onMoreClick,
                    ).itemContent()
                }
            }
            // The loading state is checked per source, so one source that is still loading shows a
            // row even when the others have finished.
            if (pagingItems.loadState.refresh == LoadState.Loading ||
                pagingItems.loadState.append == LoadState.Loading
            ) {
                loadingItem()
            }
        }
    }
}

/**
 * Shows a checkbox or a more icon in the same Box. When isSelectable is true and the item is
 * selected, only the checkbox shows. When isSelectable is true and the item is not selected,
 * nothing shows. When isSelectable is false, only the icon shows, and tapping it calls
 * onMoreClick. Both children scale in and out as these flags change.
 */
@Composable
fun MoreSelectableTrailingContent(
    isSelectable: Boolean,
    isSelected: Boolean,
    enabled: Boolean,
    onMoreClick: () -> Unit,
) {
    Box {
        AnimatedVisibility(
            visible = isSelectable && isSelected,
            enter = scaleIn(),
            exit = scaleOut(),
        ) {
            // enabled is passed to CommonCheckbox unchanged. The checkbox's visibility depends
            // only on isSelectable and isSelected.
            CommonCheckbox(enabled)
        }

        AnimatedVisibility(
            visible = !isSelectable,
            enter = scaleIn(),
            exit = scaleOut(),
        ) {
            // The icon's click area is the image plus 2dp of padding on each side.
            Image(
                painter = painterResource(2131231371),
                contentDescription = "",
                modifier = Modifier
                    .padding(2.dp)
                    .clickable {
                        onMoreClick()
                    },
            )
        }
    }
}

/**
 * Draws a placeholder row with the same geometry as FileListItem: 66dp height, an 18dp lead, a
 * 50dp thumbnail, a 15dp gap, and an 18dp end. Because of this, skeleton rows line up with real
 * rows.
 */
@Composable
fun ShimmerListItem(modifier: Modifier = Modifier, alphaStep: Int = 1) {
    // 단계가 커질수록 흐려진다
    val alpha = remember {
        // Because remember has no key, the alpha is worked out once for this slot, and later
        // changes to alphaStep do not change it. For example, alphaStep 2 gives 0.5, and any value
        // below 0 or above 2 gives 0.2.
        when (alphaStep) {
            0 -> 1.0f
            1 -> 0.7f
            2 -> 0.5f
            else -> 0.2f
        }
    }
    Row(
        modifier = modifier
            .alpha(alpha)
            .height(66.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(18.dp))
        Box(
            modifier = Modifier
                .size(50.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(shimmerBrush()),
        )
        Spacer(modifier = Modifier.width(15.dp))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The empty text only provides a fixed 220×14dp bar painted with the shimmer brush.
            // The line below draws a shorter 100dp bar.
            Text(
                text = "",
                modifier = Modifier
                    .size(220.dp, 14.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(shimmerBrush()),
                fontSize = 15.sp,
            )
            Text(
                text = "",
                modifier = Modifier
                    .size(100.dp, 14.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(shimmerBrush()),
                fontSize = 15.sp,
            )
        }
        Spacer(modifier = Modifier.width(18.dp))
    }
}

/**
 * 파일 리스트 아이템
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileListItem(
    id: String,
    headlineText: String,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    trailingText: String? = null,
    fileIcon: Int,
    isShared: Boolean,
    isLocked: Boolean,
    headlineTrailingContent: (@Composable () -> Unit)? = null,
    supportingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    bottomContent: (@Composable () -> Unit)? = null,
    isSelected: Boolean,
    isDisabled: Boolean = false,
    highlightKeyword: String? = null,
    onItemClick: (String) -> Unit,
    onItemLongClick: ((String) -> Unit)? = null,
) {
    // The outer Column builds its own modifier, so the caller's modifier reaches only the inner
    // Row. The selected background and the click handling cover the whole item, including
    // bottomContent. When isDisabled is true, neither click nor long click fires, and no
    // long-click action exists when onItemLongClick is null.
    Column(
        modifier = Modifier
            .conditional(bottomContent != null) { padding(vertical = 13.dp) }
            .background(if (isSelected) MaterialTheme.colorScheme.surfaceVariant else Color.Transparent)
            .combinedClickable(
                enabled = !isDisabled,
                onClick = { onItemClick(id) },
                onLongClick = onItemLongClick?.let { { it(id) } },
            ),
    ) {
        // With no bottomContent the row has a fixed height of 66dp. With bottomContent the row
        // fits its content, and the outer Column gets 13dp of padding above and below instead.
        Row(
            modifier = modifier.conditional(bottomContent == null) { height(66.dp) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(18.dp))

            // 썸네일 + 상태 아이콘
            Box {
                // The thumbnail fades to 0.4 when the item is locked or disabled. supportingText
                // and trailingText are passed to FileThumbnail only, and the text column does not
                // draw them.
                FileThumbnail(
                    fileIcon,
                    Modifier
                        .size(50.dp)
                        .conditional(isLocked || isDisabled) { alpha(0.4f) }
                        .align(Alignment.Center),
                    supportingText,
                    trailingText,
                )
                // The shared badge wins over the lock badge, so an item that is both shared and
                // locked shows only the shared badge.
                if (isShared) {
                    Image(
                        painter = painterResource(2131231459),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(bottom = 3.dp)
                            .size(18.dp)
                            .align(Alignment.BottomEnd),
                    )
                } else if (isLocked) {
                    Image(
                        painter = painterResource(2131231153),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 6.dp, bottom = 4.dp)
                            .size(15.dp)
                            .align(Alignment.BottomEnd),
                    )
                }
            }

            Spacer(modifier = Modifier.width(15.dp))

            // 텍스트 영역
            Column(
                modifier = Modifier
                    .weight(1f)
                    .conditional(isLocked) { alpha(0.4f) },
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f, fill = false) lets a long headline shrink so
                    // headlineTrailingContent stays visible, while a short headline keeps its own
                    // width. If the item is both locked and disabled, the two 0.4 alphas multiply,
                    // so the headline ends up at 0.16.
                    HighlightText(
                        text = headlineText,
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .conditional(isDisabled) { alpha(0.4f) },
                        style = DriveTheme.typography.listTitle,
                        highlightText = highlightKeyword,
                    )
                    headlineTrailingContent?.invoke()
                }
                supportingContent?.invoke()
            }

            // The 10dp gap before the trailing content is added only when there is trailing
            // content. Without it, the text column runs straight into the final 18dp spacer.
            if (trailingContent != null) {
                Spacer(modifier = Modifier.width(10.dp))
                trailingContent()
            }
            Spacer(modifier = Modifier.width(18.dp))
        }
        bottomContent?.invoke()
    }
}

@Composable
fun ArrowTrailingContent() {
    Image(
        painter = painterResource(2131230950),
        contentDescription = "",
    )
}

@Composable
fun ListSkeleton() {
    // Shows four shimmer rows that fade step by step, with alphaStep set to each index 0 to 3.
    // This gives alphas of 1.0, 0.7, 0.5 and 0.2. The columns and padding match the real grids so
    // the skeleton lines up with them.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(300.dp),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 82.dp),
    ) {
        items(4) { index ->
            ShimmerListItem(alphaStep = index)
        }
    }
}

fun LazyListScope.skeletonItem() {
    // This is for plain lazy lists, not grids. It adds a single shimmer row at the default fade
    // step of 1, which gives alpha 0.7, under contentType 0.
    item(contentType = { 0 }) {
        ShimmerListItem()
    }
}

/** The loading row under a paged grid: a progress indicator across the full width. */
fun LazyGridScope.loadingItem() {
    // GridItemSpan(maxLineSpan) makes the cell take every column on its line, so with a 3-column
    // layout it fills all 3 rather than one cell.
    item(span = { GridItemSpan(maxLineSpan) }, content = FileGridComposables.fileItemComposable)
}

/** One loading row at the end of a paged list. */
fun LazyListScope.addPlaceholderItem() {
    item(content = FileListComposables.LoadingIndicatorItem)
}
