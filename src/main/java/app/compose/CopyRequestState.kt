package app.compose

import org.orbitmvi.orbit.syntax.Syntax

internal class CopyRequestState(
    private val list: List<FileItem>,
    private val targetId: String
) {

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // The list and targetId go into the event unchanged and unchecked.
        scope.postSideEffect(
            MoreBottomSheetEffect.CopyRequestEvent(
            list, targetId
        ))
    }
}
