package detailinfo

import Od.d_2
import net.Result
import com.rennedex.works.drive.common.api.model.ResourceShare
import kotlinx.coroutines.CoroutineScope

internal class SharedInfoUpdate(
    private val scope: d_2<DetailInfoViewScreenState, UiMessage>,
    private val viewModel: DetailInfoViewModel,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        if (scope.b().shared == false) return

        // The share is looked up at its root file; without share metadata the file's own id is
        // used.
        val parentFileId = viewModel.file.shareMetaData?.rootFileId ?: viewModel.fileId
        val result = viewModel.detailRepository
            .getShare(
                fileId = parentFileId,
            )

        // A failed lookup changes nothing, and only folders get a sharedDate.
        if (result is Result.Success<ResourceShare>) {
            if (viewModel.file.isFolder) {
                scope.d {
                    a().copy(
                        sharedDate = result.result.createdTime,
                    )
                }
            }
        }
    }
}
