package app.viewer.viewmodel

import app.drive.list.BasicFileData
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.ui.file.picker.PickerType
import com.rennedex.works.drive.ui.file.task.FileTaskType
import drive.action.FileTaskFailInfo

/**
 * Sealed, so exhaustive `when` over FileAction must list every subclass; adding one breaks those
 * until handled. Data classes compare by value, so two actions with identical fields are equal.
 */
public sealed class FileAction {
    /**
     * 파일 상세화면 시작
     *
     * @property file 대상 파일
     */
    public data class StartFileDetail(val file: FileEntity?) : FileAction()

    /**
     * 파일 상세화면 드래그 닫기 처리
     */
    public data class DragFinish(val offsetY: Float) : FileAction()

    /**
     * 파일 보기 종료
     */
    public data object Finish : FileAction()

    /**
     * 파일 삭제 다이얼로그 표시
     *
     * @property fileId 파일 ID
     */
    public data class ShowDeleteDialog(val fileId: String) : FileAction()

    /**
     * 파일 이름변경 다이얼로그 표시
     *
     * @property fileId 파일 ID
     */
    public data class ShowRenameDialog(val fileId: String) : FileAction()

    /**
     * 파일 보호 설정
     *
     * @property fileData 대상 파일 데이터
     * @property isSet 보호 설정 여부
     */
    public data class SetProtected(
        val fileData: BasicFileData,
        val isSet: Boolean
    ) : FileAction()

    /**
     * 파일 업데이트
     *
     * @property fileId 파일 ID
     */
    public data class UpdateFileInfo(val fileId: String?) : FileAction()

    /**
     * 파일 작업 실패
     *
     * @property type FileTaskType
     * @property failList 실패 목록
     * @property targetFolderId 대상 폴더 ID
     * @property driveType 대상 드라이브 타입
     */
    public data class StartFileTaskFail(
        val type: FileTaskType,
        val failList: List<FileTaskFailInfo<String>>,
        val targetFolderId: String? = null,
        val driveType: DriveType? = null
    ) : FileAction()

    /**
     * 파일 다운로드
     *
     * @property file 대상 파일
     */
    public data class Download(val file: FileEntity) : FileAction()

    /**
     * 파일 공유
     *
     * @property file 대상 파일
     */
    public data class StartShare(val file: FileEntity?) : FileAction()

    /**
     * 다른 앱으로 공유
     *
     * @property file 대상 파일
     */
    public data class StartShareToOtherApp(val file: FileEntity?) : FileAction()

    /**
     * 링크 공유
     *
     * @property file 대상 파일
     */
    public data class StartShareLink(val file: FileEntity?) : FileAction()

    /**
     * isEditMode defaults to false, so callers must opt in explicitly.
     */
    public data class StartOfficeViewer(
        val fileId: String?,
        val isEditMode: Boolean = false
    ) : FileAction()

    /**
     * Unlike the share and detail actions, the file here is non-null.
     */
    public data class StartOriginalViewer(val file: FileEntity) : FileAction()

    /**
     * fileId is required, and resourceLocation is passed through as a raw Int.
     */
    public data class StartFilePicker(
        val fileId: String,
        val resourceLocation: Int,
        val type: PickerType
    ) : FileAction()
}
