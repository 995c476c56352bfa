/*
 * Turns the folder "new" menu into side effects for the screen, keeps write and shared-drive
 * permissions in Orbit state, and hands uploads to the transfer manager. The container's two
 * startup intents collect for as long as the container lives. One reads the admin flag and the
 * create-permission setting. The other follows whatever folder id the last OnFolderChanged put
 * into fileIdFlow. onAction rewrites root folder names to server ids before posting them. Camera
 * actions also make a capture Uri that getCapturePath can later turn back into a file path.
 * updateUseDocEditor sets visibleDocEditor, and each new call cancels the one before it.
 */
package transfer

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.base.FileRepository
import app.drive.domain.IsRootFolderDomainSupportDocEditorUseCase
import app.syvato.SyvaToRepository
import app.transfer.TransferManager
import app.ui.common.ToastHelper
import app.userdata.UserDataRepository
import app.util.DateFormats
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.SyvaToCreatePermission
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/**
 * Extends AndroidViewModel so getCaptureUri can reach the application context for FileProvider.
 */
class NewFileViewModel(
    application: Application,
    val fileRepository: FileRepository,
    val userDataRepository: UserDataRepository,
    val syvaToRepository: SyvaToRepository,
    val transferManager: TransferManager,
    val documentViewerHelper: DocumentViewerHelper,
    private val isRootFolderDomainSupportDocEditorUseCase: IsRootFolderDomainSupportDocEditorUseCase,
) : AndroidViewModel(application), ContainerHost<NewFileState, FolderActionWithUri> {
    /**
     * getCaptureUri and getCapturePath both build paths from this folder, so a Uri made by one
     * turns back into the same file path in the other.
     */
    private val captureFolderPath =
        "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}/WorksDrive"

    // 폴더 변경 시 권한 조회를 트리거하는 플로우
    private val fileIdFlow = MutableStateFlow("")

    // 문서 편집기 표시 여부를 갱신하는 최근 작업
    private var docEditorJob: Job? = null

    /**
     * Both intents started here collect flows that never complete, so they run until the
     * container's scope is cancelled.
     */
    override val container = container<NewFileState, FolderActionWithUri>(NewFileState()) {
        // 공유드라이브 생성 권한 관찰
        intent {
            combine(
                userDataRepository.getIsDriveAdministrator(),
                userDataRepository.getSyvaToCreatePermission(),
            ) { isServiceAdmin, permission ->
                val value = SyvaToCreatePermission.valueOf(permission.ifEmpty { "ANYONE" })
                // Only SERVICE_ADMIN combined with a non-admin user gives false. For example,
                // SERVICE_ADMIN with isServiceAdmin = false gives canCreate = false, and ANYONE
                // gives true either way.
                !(value == SyvaToCreatePermission.SERVICE_ADMIN && !isServiceAdmin)
            }.collect { canCreate ->
                reduce { state.copy(canCreateSyvaTo = canCreate) }
            }
        }
        // 현재 폴더 쓰기 권한 관찰
        intent {
            // flatMapLatest drops the previous folder's observation as soon as a new id arrives.
            // mapNotNull skips null files or permissions, so the previous hasWritePermission value
            // stays until a real permission is emitted.
            fileIdFlow.flatMapLatest { folderId ->
                when (folderId) {
                    "solreza_root",
                    "share_root",
                    "shared_folder_root",
                    "top_root",
                    "",
                    "root" -> flowOf(PermissionType.WRITE)

                    else -> fileRepository.observeFile(folderId).mapNotNull { it?.permissionType }
                }
            }.collect { permissionType ->
                reduce {
                    state.copy(
                        hasWritePermission = permissionType == PermissionType.WRITE
                    )
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the repository emits its first value for this extension, and
     * returns that value.
     */
    fun isRestrictedExtension(extension: String): Boolean {
        return runBlocking {
            userDataRepository.getExtensionSetting(extension).first()
        }
    }

    /**
     * OnFolderChanged writes to the StateFlow synchronously. Setting the same id again emits
     * nothing, so the permission lookup is not restarted.
     */
    fun onAction(action: FolderAction) {
        when (action) {
            is FolderAction.OpenPhotoPicker -> intent {
                postSideEffect(
                    FolderActionWithUri.OpenPhotoPicker(
                        toServerFolderId(action.folderId)
                    )
                )
            }

            is FolderAction.OpenCamera -> intent {
                postSideEffect(
                    FolderActionWithUri.OpenCamera(
                        toServerFolderId(action.folderId)
                    )
                )
            }

            is FolderAction.OpenFilePicker -> intent {
                postSideEffect(
                    FolderActionWithUri.OpenFilePicker(
                        toServerFolderId(action.folderId)
                    )
                )
            }

            is FolderAction.CreateSyvaTo -> intent {
                // With 1000 or more existing entries, a toast is shown and no side effect is
                // posted. With 999 or fewer, the create screen is requested.
                val count = syvaToRepository.getAllSyvaTo()
                if (count >= 1000) {
                    ToastHelper.showResource(R.string.share_drive_error_create_limit)
                } else {
                    postSideEffect(FolderActionWithUri.CreateSyvaTo(toServerFolderId(action.folderId)))
                }
            }

            is FolderAction.CreateNewFolder -> intent {
                postSideEffect(FolderActionWithUri.CreateNewFolder(toServerFolderId(action.folderId)))
            }

            is FolderAction.CreateDocument -> intent {
                postSideEffect(
                    FolderActionWithUri.CreateDocument(
                        toServerFolderId(action.folderId),
                        action.type
                    )
                )
            }

            is FolderAction.ScanDocument -> intent {
                postSideEffect(FolderActionWithUri.ScanDocument(toServerFolderId(action.folderId)))
            }

            is FolderAction.CreateScanImage -> intent {
                postSideEffect(FolderActionWithUri.CreateScanImage(toServerFolderId(action.folderId)))
            }

            is FolderAction.CreateScanPdf -> intent {
                postSideEffect(FolderActionWithUri.CreateScanPdf(toServerFolderId(action.folderId)))
            }

            is FolderAction.OpenCameraPicture -> intent {
                // The target Uri is made here, before the side effect, so the camera writes into
                // the capture folder.
                postSideEffect(
                    FolderActionWithUri.OpenCameraPicture(
                        toServerFolderId(action.folderId),
                        getCaptureUri(FileType.IMAGE),
                    )
                )
            }

            is FolderAction.OpenCameraVideo -> intent {
                postSideEffect(
                    FolderActionWithUri.OpenCameraVideo(
                        toServerFolderId(action.folderId),
                        getCaptureUri(FileType.VIDEO),
                    )
                )
            }

            is FolderAction.OpenOfficeEditor -> intent {
                // The file id is passed unchanged, without going through toServerFolderId.
                postSideEffect(FolderActionWithUri.OpenOfficeEditor(action.fileId))
            }

            is FolderAction.OnFolderChanged -> fileIdFlow.value = action.folderId
        }
    }

    /**
     * 업로드 시작 (Manager 딜리게이션)
     */
    fun startUpload(
        folderId: String,
        uris: List<Uri>,
        mustCreateNewDirectory: Boolean = true
    ) {
        // Runs in viewModelScope rather than the Orbit container. Each Uri is handed on as its
        // string form.
        viewModelScope.launch {
            transferManager.startUpload(folderId = folderId, uris = uris.map { it.toString() })
        }
    }


    // 문서 편집기(v2) 버튼 표시 여부
    // 루트 폴더: docEditorEnabled + v2 버전일 때만 표시
    // 일반 폴더: 유스케이스 지원 여부 + v2 버전일 때만 표시
    fun updateUseDocEditor(fileId: String) = intent {
        when (fileId) {
            "solreza_root",
            "share_root",
            "shared_folder_root",
            "",
            "root"
                -> {
                // This collect never completes. It keeps running until the next call cancels
                // its intent.
                combine(
                    userDataRepository.getUseDocEditor(),
                    userDataRepository.getDomainId(),
                ) { docEditorEnabled, docVersion ->
                    docEditorEnabled &&
                            documentViewerHelper.getDocumentVersion(docVersion.toString()) == "v2"
                }.collect { isVisibleDocEditor ->
                    reduce { state.copy(visibleDocEditor = isVisibleDocEditor) }
                }
            }

            else -> {
                // This is a single lookup, not an observation. If the file is missing, the button
                // is hidden.
                val entity = fileRepository.getFile(fileId)
                if (entity == null) {
                    reduce { state.copy(visibleDocEditor = false) }
                } else {
                    // For ordinary folders, the version comes from the entity's resourceLocation,
                    // not from the domain id.
                    val docVersion = documentViewerHelper.getDocumentVersion(entity.resourceLocation.toString())
                    val isSupportDocEditorForFile = isRootFolderDomainSupportDocEditorUseCase.isSupportDocEditorForFile(entity)
                    reduce { state.copy(visibleDocEditor = isSupportDocEditorForFile && docVersion == "v2") }
                }
            }
        }
    }.also { docEditorJob?.cancel(); docEditorJob = it }

    /**
     * 촬영한 사진을 저장할 Uri를 획득한다.
     */
    private fun getCaptureUri(type: FileType): Uri {
        // VIDEO gets ".mp4", and every other FileType gets ".jpg".
        val ext = when (type) {
            FileType.VIDEO -> ".mp4"
            else -> ".jpg"
        }
        val captureFolder = File(captureFolderPath)
        // mkdir creates only the last directory level, and its result is not checked.
        if (!captureFolder.exists()) {
            captureFolder.mkdir()
        }
        // The file name is the formatted current time plus the extension. Two captures that format
        // to the same string share one file name.
        val currentDate = DateFormats.formatCaptureDateTime(System.currentTimeMillis())
        // A FileProvider Uri lets the camera app write the file. The authority must match the
        // provider declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(
            getApplication<Application>().applicationContext,
            "com.rennedex.works.drive.line.file.provider",
            File(captureFolderPath, currentDate + ext)
        )
    }

    /** 촬영한 사진의 경로를 반환한다. */
    fun getCapturePath(uri: Uri): String {
        // FilenameUtils.getName keeps the part after the last separator. For example, a Uri path
        // ending in "/abc.jpg" gives captureFolderPath + "/abc.jpg".
        return captureFolderPath + "/" + FilenameUtils.getName(uri.path)
    }

    // ── 내부 상수/유틸 ─────────────────────────────────────────────────────

    /**
     * 루트 폴더 이름을 빈 문자열로 변환한다.
     */
    private fun toServerFolderId(folderId: String): String {
        // Only these three names become the empty string. "root", "top_root" and an empty id are
        // returned unchanged.
        return when (folderId) {
            "solreza_root",
            "share_root",
            "shared_folder_root" -> ""

            else -> folderId
        }
    }

    /**
     * Builds an ML Kit scanner client that does not allow gallery import and stops after one page.
     * The caller's format value is used as the result format setting.
     */
    fun createClient(format: Int): com.google.mlkit.vision.documentscanner.GmsDocumentScanner {
        return com.google.mlkit.vision.documentscanner.GmsDocumentScanning.getClient(
            com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions.Builder().setGalleryImportAllowed(false).setResultFormats(format).setPageLimit(1).build()
        )
    }
}
