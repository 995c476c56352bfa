package app.compose

import androidx.compose.material3.G0_2
import kotlinx.coroutines.CoroutineScope

/**
 * 바텀 시트를 숨기는 코루틴 블록입니다.
 */
internal class HideBottomSheetCollector(
    private val sheetState: G0_2,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Takes the scope but uses only sheetState, waiting until j returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.j()
    }
}
