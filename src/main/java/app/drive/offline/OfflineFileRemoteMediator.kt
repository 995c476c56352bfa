package app.drive.offline

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import api.wrappers.FileApiService
import app.common.NetworkUtils
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.common.api.model.response.SearchTypeListResponse
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.toFileEntity
import timber.log.Timber

/**
 * 오프라인 리스트 데이터 업데이트 mediator
 */
@OptIn(ExperimentalPagingApi::class)
internal class OfflineFileRemoteMediator(
    private val context: Context,
    private val database: DriveDatabase,
    private val fileApiClient: FileApiService,
    private val resourceLocation: Int,
    private val isInitialize: Boolean): RemoteMediator<Int, FileEntity>() {

    private val fileDao = database.fileSortDao()

    /**
     * This is kept across load calls of this instance and reset only on REFRESH.
     */
    private var currentIndex = 0

    override suspend fun initialize(): InitializeAction {
        return if(isInitialize) InitializeAction.LAUNCH_INITIAL_REFRESH
        else InitializeAction.SKIP_INITIAL_REFRESH
    }

    /**
     * A remote file whose delete count is zero or less loses its sort row. Otherwise the row is
     * replaced only when isFileChanged sees a difference.
     */
    private suspend fun checkUpdateFile(resourceFiles: List<ResourceFile>) {
        resourceFiles.forEach { r ->
            val deleteResult = fileDao.countFilesById(r.fileId)
            //삭제된 파일은 없는 경우가 대부분이므로 빈 응답일 때만 처리
            //어차피 데이터 삭제 후 File정보가 없기 때문에 리스트에도 다시 표시되지 않음.
            if(deleteResult <= 0) {
                fileDao.deleteFileById(r.fileId)
            } else {
                //update 인 경우 최신 정보로 업데이트
                val currentResult = fileDao.getFileById(r.fileId)
                if(currentResult != null) {
                    if (isFileChanged(r, currentResult)) {
                        //최신 정보 변경
                        fileDao.deleteFileById(currentResult.fileId)
                        val entity = r.toFileEntity()
                        fileDao.insertFiles(arrayOf(entity))
                    }
                }

            }
        }

    }

    /**
     * Only these four fields are compared. Other remote changes leave the local row as it is.
     */
    private fun isFileChanged(remote: ResourceFile, local: FileEntity): Boolean {
        return remote.fileName != local.fileName ||
                remote.fileSize != local.fileSize ||
                remote.permissionType != local.permissionType.name ||
                remote.hasPermission != local.hasPermission
    }

    private suspend fun syncOfflineFile(fileEntities: List<FileEntity>, startPosition:Int, pageSize: Int): Int {
        var currentIndex = startPosition
        fileEntities.map { it.fileId }.chunked(pageSize).forEach { partition ->
            Timber.d("OfflineFileRemoteMediator call getMultipleFileInfo size : %s", partition)

            val result = fileApiClient.getFilesByIds(resourceLocation, partition)
            if (result is Result.Success<SearchTypeListResponse>) {
                //현재 페이지의 데이터가 전부 삭제 된 경우
                result.result.files?.let {
                    checkUpdateFile(it)
                }
            }
            // The index grows by a full pageSize per chunk even when the request fails or the
            // chunk is shorter. Twelve ids with page size 10 make two chunks and add 20.
            currentIndex += pageSize
        }
        return currentIndex
    }

    /**
     * 오프라인에 저장된 파일 데이터를 api 호출하여 최신 데이터로 업데이트 하기위한 함수
     */
    override suspend fun load(loadType: LoadType, state: PagingState<Int, FileEntity>): MediatorResult {

        val allOfflineFileCount = fileDao.countFiles()
        // Nothing is stored offline, so there is nothing to refresh.
        if (allOfflineFileCount == 0) {
            return MediatorResult.Success(true)
        }

        if (loadType == LoadType.REFRESH) {
            currentIndex = 0
        }

        // With no transport, reporting the end stops further remote loads, and the list shows
        // local rows.
        if (!NetworkUtils.hasAnyTransport(context)) {
            return MediatorResult.Success(true)
        }

        //페이징 데이터 업데이트가 필요한 파일 id 추출
        //현재 페이지 기준 또는 현재 페이지 이전만 업데이트
        //업데이트가 필요하지 않은 페이지 이후는 처리 하지 않음.
        state.pages.forEach { page ->
            //0페이지(처음 페이지) 인 경우 무조건 업데이트
            //index 가 지정된 경우만 체크
            if(currentIndex == 0 || (page.nextKey ?: -1) == currentIndex) {
                // Only a page whose key equals the advanced index is synced next, so pages are
                // refreshed in order and later ones are left alone.
                currentIndex =  syncOfflineFile(page.data, currentIndex, state.config.pageSize)
            }
        }
        // The end is reached once the stored count falls short of the next index plus one page.
        // With 25 files, index 20 and page size 10, 25 - 30 < 0, so paging stops.
        return if((allOfflineFileCount - (currentIndex + state.config.pageSize)) < 0){
            MediatorResult.Success(true)
        } else {
            MediatorResult.Success(false)
        }
   }
}
