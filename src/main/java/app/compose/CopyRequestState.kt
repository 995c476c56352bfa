/*
 * Posts one effect asking to open a file picker for copying the held files; state is never
 * reduced.
 */
package app.compose

import app.drive.list.BasicFileData
import org.orbitmvi.orbit.syntax.Syntax

internal class CopyRequestState(
    private val list: List<BasicFileData>,
    private val targetId: String?
) {

    suspend operator fun invoke(scope: Syntax<MoreBottomSheetState, MoreBottomSheetEffect>) {
        // A null targetId is sent as an empty string.
        scope.postSideEffect(
            MoreBottomSheetEffect.StartFilePickerToCopy(
            list, targetId.orEmpty()
        ))
    }
}
