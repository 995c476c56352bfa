package app.compose

import Od.d_2

internal class ActionResultStateUpdate(private val action: BottomSheetAction) {

    suspend operator fun invoke(scope: d_2<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // Any action other than StartManageMyShareActivity fails this cast. The event's fileName
        // comes from getFolderName().
        val shareAction = action as BottomSheetAction.StartManageMyShareActivity
        scope.c(
            MoreBottomSheetEffect.ActionResultEvent(
                fileId = shareAction.getFileId(),
                resourceLocation = shareAction.getResourceLocation(),
                fileName = shareAction.getFolderName(),
                isShare = shareAction.isNew()
            )
        )
    }
}
