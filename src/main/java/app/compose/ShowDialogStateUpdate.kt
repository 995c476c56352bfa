package app.compose

import org.orbitmvi.orbit.syntax.Syntax

internal class ShowDialogStateUpdate(private val action: BottomSheetAction) {

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // Throws ClassCastException for any action other than StartFileTaskFail; every dialog
        // field comes from that failure.
        val failAction = action as BottomSheetAction.StartFileTaskFail
        scope.postSideEffect(
            MoreBottomSheetEffect.ShowDialogEvent(
                driveType = failAction.getDriveType(),
                failedList = failAction.getFailList(),
                targetId = failAction.getTargetFolderId(),
                type = failAction.getType()
            )
        )
    }
}
