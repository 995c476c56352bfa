package app.viewpool

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

private val holderTagKey = R.id.pooling_container_listener_holder_tag

private val isPoolingContainerTagKey = R.id.is_pooling_container_tag

/**
 * 뷰 풀링 컨테이너에 리스너를 추가합니다.
 *
 * @param listener 액션을 리스너로 받습니다. @see [BottomSheetAction].
 */
fun View.addPoolingContainerListener(listener: BottomSheetAction) =
    getOrCreateHolder(this).addListener(listener)

/**
 * Notifies the view itself and every descendant. notifyRecycledGroup below reaches only direct
 * children, not the group itself.
 */
fun View.notifyRecycled() = allViews.forEach { getOrCreateHolder(it).notifyRecycled() }

fun ViewGroup.notifyRecycledGroup() = children.forEach { getOrCreateHolder(it).notifyRecycled() }

/**
 * Creates and attaches a holder on first use, so add, remove and notify calls for one view always
 * share the holder stored under this tag.
 */
private fun getOrCreateHolder(view: View): PoolingContainerListenerHolder {
    return view.getTag(holderTagKey) as PoolingContainerListenerHolder? ?: run {
        PoolingContainerListenerHolder().also { view.setTag(holderTagKey, it) }
    }
}

/**
 * 뷰에 풀링 컨테이너를 설정합니다.
 *
 * @param value true = 활성화 / false = 비활성화.
 */
fun View.setPoolingContainer(value: Boolean) = setTag(isPoolingContainerTagKey, value)

/**
 * A missing or non-Boolean tag counts as false.
 */
fun View.isPoolingContainer(): Boolean = getTag(isPoolingContainerTagKey) as? Boolean ?: false

/**
 * Checks only ancestors, so a view marked as a pooling container does not count as within one
 * because of its own tag.
 */
fun View.isWithinPoolingContainer(): Boolean = ancestors.any { it is View && it.isPoolingContainer() }

/**
 * 뷰 풀링 컨테이너에 리스너를 제거합니다.
 *
 * @param listener 액션을 리스너로 받습니다. @see [BottomSheetAction].
 */
fun View.removePoolingContainerListener(listener: BottomSheetAction) =
    getOrCreateHolder(this).removeListener(listener)
