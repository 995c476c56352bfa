package app.compose

import Od.d_2

internal class ShowDialogStateUpdate(private val action: BottomSheetAction) {

    suspend operator fun invoke(scope: d_2<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // Throws ClassCastException for any action other than StartFileTaskFail; every dialog
        // field comes from that failure.
        val failAction = action as BottomSheetAction.StartFileTaskFail
        scope.c(
            MoreBottomSheetEffect.ShowDialogEvent(
                driveType = failAction.getDriveType(),
                failedList = failAction.getFailList(),
                targetId = failAction.getTargetFolderId(),
                type = failAction.getType()
            )
        )
    }
}
