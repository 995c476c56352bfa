/*
 * A suspend invoke takes a TrashMySideEffect and branches on label, an integer Compose state that
 * starts at 0. In state 0 the call always ends by throwing, and any other label value returns
 * without doing anything.
 */
package app.trash2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.paging.compose.LazyPagingItems
import app.trash.TrashTaskViewModel
import com.rennedex.works.drive.common.api.model.TrashFile

internal class InitSideEffectCollector(
    private val taskViewModel: TrashTaskViewModel,
    private val items: LazyPagingItems<TrashFile>
) {
    var label by mutableIntStateOf(0)

    suspend operator fun invoke(sideEffect: TrashMySideEffect) {
        when (label) {
            0 -> {
                // No side effect case is handled, so every value is unexpected here
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
