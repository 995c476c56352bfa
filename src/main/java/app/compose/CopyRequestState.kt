package app.compose

import Od.d_2

internal class CopyRequestState(
    private val list: List<FileItem>,
    private val targetId: String
) {

    suspend operator fun invoke(scope: d_2<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // The list and targetId go into the event unchanged and unchecked.
        scope.c(
            MoreBottomSheetEffect.CopyRequestEvent(
            list, targetId
        ))
    }
}
