package app.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/**
 * 바텀 시트를 숨기는 코루틴 블록입니다.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class HideBottomSheetCollector(
    private val sheetState: SheetState,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Takes the scope but uses only sheetState, waiting until hide returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
