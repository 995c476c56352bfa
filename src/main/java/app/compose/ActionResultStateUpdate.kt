package app.compose

import org.orbitmvi.orbit.syntax.Syntax

internal class ActionResultStateUpdate(private val action: BottomSheetAction) {

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // Any action other than StartManageMyShareActivity fails this cast. The event's fileName
        // comes from getFolderName().
        val shareAction = action as BottomSheetAction.StartManageMyShareActivity
        scope.postSideEffect(
            MoreBottomSheetEffect.ActionResultEvent(
                fileId = shareAction.getFileId(),
                resourceLocation = shareAction.getResourceLocation(),
                fileName = shareAction.getFolderName(),
                isShare = shareAction.isNew()
            )
        )
    }
}
