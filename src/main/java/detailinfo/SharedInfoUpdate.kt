/*
 * Fetches share details for a shared file from the detail repository and, when the file is a
 * folder, stores the share's creation time as the share date; other outcomes leave state
 * unchanged.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceShare
import kotlinx.coroutines.CoroutineScope

internal class SharedInfoUpdate(
    private val scope: Syntax<DetailInfoViewScreenState, UiMessage>,
    private val viewModel: DetailInfoViewModel,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        if (scope.state.isShared == false) return

        // The share's root file id is used when share metadata has one, otherwise the file's own
        // id.
        val parentFileId = viewModel.file.shareMetaData?.rootFileId ?: viewModel.fileId
        val result = viewModel.detailRepository
            .getShare(
                fileId = parentFileId,
            )

        if (result is Result.Success<ResourceShare?>) {
            if (viewModel.file.isFolder) {
                scope.reduce {
                    state.copy(
                        shareDate = result.result?.createdTime,
                    )
                }
            }
        }
    }
}
