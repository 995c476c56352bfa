package app.viewpool

internal class PoolingContainerListenerHolder {
    private val listeners = mutableListOf<BottomSheetAction>()

    /**
     * 등록된 리스너들에게 마지막에 추가된 것부터 역순으로 이벤트를 보냅니다.
     */
    fun notifyRecycled() {
        // Iterates by index from the end, so a listener that removes itself during its callback
        // does not shift entries still to be visited.
        for (i in listeners.lastIndex downTo 0) listeners[i].onRecycled()
    }

    /**
     * 뷰에 리스너를 추가합니다.
     *
     * @param listener 풀링 리스너를 받습니다.
     */
    fun addListener(listener: BottomSheetAction) {
        listeners += listener
    }

    /**
     * 뷰에 리스너를 제거합니다.
     *
     * @param listener 풀링 리스너를 받습니다.
     */
    fun removeListener(listener: BottomSheetAction) {
        // Removes only the first matching entry, so a listener added twice stays registered once.
        listeners -= listener
    }
}
