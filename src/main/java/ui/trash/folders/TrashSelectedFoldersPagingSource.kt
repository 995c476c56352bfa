/*
 * Pages trashed files for the Paging library by choosing a repository listing call from the drive
 * type and turning its Result into a LoadResult. Each load passes the previous page's cursor as
 * params.key, which is null on the first load, and uses the response's nextCursor as the next key,
 * so paging only moves forward. A success with a null file list and any failure both become
 * LoadResult.Error, with the response code passed to the Exception.
 */
package ui.trash.folders

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.drive.net.Result
import app.trash.TrashOrderBy
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.data.model.DriveType

/**
 * The String key is the server cursor. The constructor values are fixed for the life of one
 * source, so changing the drive, folder or sort order needs a new source from the pager's factory.
 */
class TrashSelectedFoldersPagingSource(private val trashFoldersRepository: TrashFoldersRepository, private val type: DriveType, private val id: String, private val resLocation: Int, private val trashOrderBy: TrashOrderBy): PagingSource<String, TrashFile>() {
    /**
     * Returning null makes every refresh start again from the first page, since no cursor is kept
     * for an anchor position.
     */
    override fun getRefreshKey(state: PagingState<String, TrashFile>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, TrashFile> {
        // Any type other than solreza or share drive lists My Drive trash, where id and
        // resLocation are unused.
        return when (type){
            DriveType.SOLREZA_DRIVE -> {
                loadSolrezaDriveList(params)
            }
            DriveType.SHARE_DRIVE->{
                loadSyvaToList(params)
            }
            DriveType.MY_DRIVE->{
              loadMyTrashList(params)
            }
            else -> {
                loadMyTrashList(params)
            }
        }
    }

    private suspend fun loadSolrezaDriveList(params: LoadParams<String>) : LoadResult<String, TrashFile> {
        // Passes resLocation and id along with the cursor, while the share drive call takes only
        // id and the My Drive call takes neither.
        return when (val result = trashFoldersRepository.listSolrezaTrash(resLocation, id, params.key, trashOrderBy)){
            is Result.Success ->{
                // Plain let rather than ?.let, so a null nextCursor still yields a page, and a
                // null nextKey tells the Paging library there are no more pages.
                result.result.responseMetaData?.nextCursor.let {nextCursor ->
                    result.result.trashFiles?.let { trashList ->
                        LoadResult.Page(data = trashList, prevKey = null, nextKey = nextCursor)
                    }?:run {
                        LoadResult.Error(Exception(result.result.code))
                    }
                }
            }
            is Result.Failure ->{
                LoadResult.Error(Exception(result.errorResponse.code))
            }
        }
    }

    private suspend fun loadMyTrashList(params: LoadParams<String>) : LoadResult<String, TrashFile> {
        return when (val result = trashFoldersRepository.listMyDriveTrash(params.key, trashOrderBy)){
            is Result.Success ->{
                result.result.responseMetaData?.nextCursor.let {nextCursor ->
                    result.result.trashFiles?.let { trashList ->
                        LoadResult.Page(data = trashList, prevKey = null, nextKey = nextCursor)
                    }?:run {
                        LoadResult.Error(Exception(result.result.code))
                    }
                }
            }
            is Result.Failure ->{
                LoadResult.Error(Exception(result.errorResponse.code))
            }
        }
    }

    private suspend fun loadSyvaToList(params: LoadParams<String>): LoadResult<String, TrashFile> {
        return when (val result = trashFoldersRepository.listShareTrash(id, params.key, trashOrderBy)){
            is Result.Success->{
                result.result.responseMetaData?.nextCursor.let { nextCursor ->
                    result.result.trashFiles?.let { trashList ->
                        LoadResult.Page(data = trashList, prevKey = null, nextKey = nextCursor)
                    }?: run{
                        LoadResult.Error(Exception(result.result.code))
                    }
                }
            }
            is Result.Failure ->{
                LoadResult.Error(Exception(result.errorResponse.code))
            }
        }
    }
}
