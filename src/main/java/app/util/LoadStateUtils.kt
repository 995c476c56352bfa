/*
 * Inspects Paging load states of one or several LazyPagingItems to find errors, decide whether an
 * empty list is still loading or finished, and retry. moveItem is a separate list helper.
 */
package app.util

import androidx.paging.LoadState
import androidx.paging.CombinedLoadStates
import androidx.paging.compose.LazyPagingItems

fun LazyPagingItems<*>.findItemErrorState(): LoadState.Error? {
    return loadState.findErrorState()
}

fun CombinedLoadStates.findErrorState(): LoadState.Error? {
    // Checked in the order refresh, append, prepend, so a refresh error wins when several exist.
    return when {
        refresh is LoadState.Error -> refresh as LoadState.Error
        append is LoadState.Error -> append as LoadState.Error
        prepend is LoadState.Error -> prepend as LoadState.Error
        else -> null
    }
}

fun List<LazyPagingItems<*>>.findFirstItemError(): LoadState.Error? {
    return find { it.findItemErrorState() != null }
        ?.findItemErrorState()
}

fun List<LazyPagingItems<*>>.findFirstRefreshError(): LoadState.Error? {
    val loadStates = find { it.loadState.refresh is LoadState.Error }
        ?.loadState?.refresh
    return loadStates as LoadState.Error?
}

/**
 * 아이템이 없고 로드 상태가 로딩중이거나 아직 끝까지 로드되지 않았는지 확인해요
 */
fun LazyPagingItems<*>.isLoadingOrIncomplete(): Boolean {
    if (itemCount != 0) {
        return false
    }
    // For an empty list this is the exact negation of isComplete, so exactly one of the two is
    // true. A null mediator counts as not loading.
    return loadState.mediator?.refresh is LoadState.Loading
        || loadState.source.refresh is LoadState.Loading
        || loadState.append is LoadState.Loading
        || !loadState.append.endOfPaginationReached
}

/**
 * An empty list of paging items returns true here, as it does in allComplete.
 */
fun List<LazyPagingItems<*>>.allLoadingOrIncomplete(): Boolean {
    forEach {
        if (!it.isLoadingOrIncomplete()) {
            return false
        }
    }
    return true
}

/**
 * 아이템이 없고 로드 상태가 로드완료인지 확인해요
 */
fun LazyPagingItems<*>.isComplete(): Boolean {
    if (itemCount != 0) {
        return false
    }
    return loadState.mediator?.refresh !is LoadState.Loading
        && loadState.source.refresh !is LoadState.Loading
        && loadState.append !is LoadState.Loading
        && loadState.append.endOfPaginationReached
}

fun List<LazyPagingItems<*>>.allComplete(): Boolean {
    forEach {
        if (!it.isComplete()) {
            return false
        }
    }
    return true
}

fun List<LazyPagingItems<*>>.hasNotLoadingRefresh(): Boolean {
    // True when at least one list's refresh is loading.
    return any { it.loadState.refresh is LoadState.Loading }
}

/**
 * 리스트에 value 가 있으면 index 위치로 옮겨주는 함수
 * @return 새로 생성된 리스트
 */
fun <T : Any> List<T>.moveItem(index: Int, value: T): List<T> {
    return toMutableList().run {
        // Only the first equal element moves. The index applies after removal, so it must lie
        // within 0 until size. If value is absent, the result is an unchanged copy.
        if (contains(value)) {
            remove(value)
            add(index, value)
        }
        this
    }
}

/**
 * 모든 아이템을 순회하면서 Retry 실행하는 함수 입니다.
 */
fun List<LazyPagingItems<*>>.retryAll() {
    forEach { it.retry() }
}
