/*
 * Forwards a held action as a one-shot effect: invoking it with an Orbit scope posts a side effect
 * and never changes state.
 */
package app.compose

import org.orbitmvi.orbit.syntax.Syntax

internal class ActionResultStateUpdate(private val action: CollectionAction) {

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // Any action other than StartManageMyShareActivity fails this cast.
        val shareAction = action as CollectionAction.StartManageMyShareActivity
        // Each field is copied from the cast action unchanged, so the effect mirrors the action
        // one to one.
        scope.postSideEffect(
            MoreBottomSheetEffect.StartManageMyShareActivity(
                fileId = shareAction.fileId,
                resourceLocation = shareAction.resourceLocation,
                folderName = shareAction.folderName,
                isNew = shareAction.isNew
            )
        )
    }
}
