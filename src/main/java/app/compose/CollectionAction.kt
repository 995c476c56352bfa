/*
 * Defines a closed set of actions, each an immutable data class with value equality, so a when
 * over CollectionAction can be exhaustive without an else branch.
 */
package app.compose

import app.drive.list.BasicFileData
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.ui.file.task.FileTaskType
import drive.action.FileTaskFailInfo

// Action
sealed class CollectionAction {

    data class MenuClicked(val type: BottomSheetMenuType, val item: BasicFileData) : CollectionAction()     //메뉴 클릭
    data class MenuClickedMultiple(val type: BottomSheetMenuType, val items: List<BasicFileData>) : CollectionAction()  //여러개파일 메뉴 클릭
    data class OnError(val errorCode: String, val errorDescription: String? = null) : CollectionAction()   // 에러
    /**
     * targetFolderId and driveType default to null, so callers may leave them out.
     */
    data class StartFileTaskFail(
        val type: FileTaskType,
        val failList: List<FileTaskFailInfo<String>>,
        val targetFolderId: String? = null,
        val driveType: DriveType? = null
    ) : CollectionAction() // 파일 관련 처리 실패
    data class StartManageMyShareActivity(val fileId: String, val resourceLocation: Int, val folderName: String, val isNew: Boolean) : CollectionAction() // 폴더 공유 관리
    /**
     * nextAction takes any CollectionAction, including another UseMobileDownload, so these
     * wrappers can nest.
     */
    data class UseMobileDownload(val nextAction: CollectionAction) : CollectionAction() // 모바일 다운로드 사용할 것인지 물어봄
    data class CheckSubFoldersToShare(val item: ListData) : CollectionAction()  // 서브 폴더 목록 확인
    /**
     * Only screen and action are required; category defaults to null and both flags default to
     * false.
     */
    data class MenuClickedForLog(val screen: String, val category: String? = null, val action: String, val isFromMore : Boolean = false, val isSelectionMode : Boolean = false) : CollectionAction() //로그
}
