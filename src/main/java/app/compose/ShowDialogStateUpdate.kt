/*
 * Relays a failed file task to the UI as a one-shot effect, copying the action's fields unchanged
 * and leaving state untouched.
 */
package app.compose

import org.orbitmvi.orbit.syntax.Syntax

internal class ShowDialogStateUpdate(private val action: CollectionAction) {

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // Any action other than StartFileTaskFail fails this cast.
        val failAction = action as CollectionAction.StartFileTaskFail
        scope.postSideEffect(
            MoreBottomSheetEffect.StartFileTaskFail(
                driveType = failAction.driveType,
                failList = failAction.failList,
                targetFolderId = failAction.targetFolderId,
                type = failAction.type
            )
        )
    }
}
