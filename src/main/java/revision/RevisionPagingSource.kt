package revision

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceRevision

/**
 * The revision list, paged forward by the server's cursor. setFileId and setResourceLocation run
 * before the first load.
 */
class RevisionPagingSource(
    private val revisionRepository: RevisionRepository,
) : PagingSource<String, ResourceRevision>() {

    private var fileId: String = ""
    private var resourceLocation: String = ""

    fun setFileId(fileId: String) {
        this.fileId = fileId
    }

    fun setResourceLocation(resourceLocation: String) {
        this.resourceLocation = resourceLocation
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, ResourceRevision> =
        when (val result = revisionRepository.getRevisions(resourceLocation.toIntOrNull(), fileId, params.key, params.loadSize)) {
            is Result.Success -> LoadResult.Page(
                data = result.result.revisions.orEmpty(),
                prevKey = null,
                nextKey = result.result.responseMetaData?.nextCursor,
            )
            is Result.Failure -> LoadResult.Error(Exception(result.errorResponse.code))
        }

    override fun getRefreshKey(state: PagingState<String, ResourceRevision>): String? = null
}
