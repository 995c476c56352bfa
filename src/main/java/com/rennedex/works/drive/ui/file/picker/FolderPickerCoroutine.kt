/*
 * Turns the folder chosen in saved state under "fileInfo" into picker state. For real folders it
 * first requests the tree listing in picker mode, then observes the folder from the database. The
 * virtual roots "top_root", "share_root" and "solreza_root" skip both steps and get a synthetic
 * entry with WRITE permission. flatMapLatest drops the previous folder's observation whenever the
 * saved entry changes, and each non-null result goes through buildFolderState in a reduce. The
 * StateFlow never completes, so invoke suspends until it is cancelled.
 */
package com.rennedex.works.drive.ui.file.picker

import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.list.FolderType
import com.rennedex.works.drive.database.model.toFileWithParentId
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.drive.list.FileTreeListData
import org.orbitmvi.orbit.syntax.Syntax
import viewmodel.FilePickerState

internal class FolderPickerCoroutine(private val viewModel: FilePickerViewModel) {
    suspend operator fun invoke(container: Syntax<FilePickerState, PickerAction>) {
        viewModel.savedStateHandle
            .getStateFlow("fileInfo", FilePickerViewModel.getDefaultFileInfo())
            .onEach { item ->
                if (item.fileId != "solreza_root" &&
                    item.fileId != "share_root" &&
                    item.fileId != "top_root"
                ) {
                    // This runs in onEach, once per distinct fileInfo value, because StateFlow
                    // skips equal repeats. Its return value is not used; the state comes from the
                    // database flow below.
                    viewModel.fileRepository.fetchFileTreeList(item.fileId, item.resourceLocation, isPickerMode = true)
                }
            }
            .flatMapLatest { item ->
                when (val fileId = item.fileId) {
                    "top_root" ->
                        flowOf(FileTreeListData(fileId, null, item.resourceLocation, null, DriveType.MY_DRIVE) to PermissionType.WRITE)

                    "share_root",
                    "solreza_root" ->
                        flowOf(FileTreeListData(fileId, "top_root", item.resourceLocation, null, DriveType.MY_DRIVE) to PermissionType.WRITE)

                    else ->
                        viewModel.fileRepository.observeFileFromDatabase(item.fileId)
                            .map { file ->
                                file?.let {
                                    // The real "root" folder gets "top_root" as its parent, so
                                    // moving up from it reaches the virtual top level.
                                    val parentId = if (it.fileId == "root") "top_root" else null
                                    it.toFileWithParentId(forceParentId = parentId) to it.permissionType
                                }
                            }
                }
            }
            .collect { result ->
                result?.let { container.reduce { buildFolderState(it, viewModel, state) } }
            }
    }

    private fun buildFolderState(
        pair: Pair<FileTreeListData, PermissionType?>,
        viewModel: FilePickerViewModel,
        state: FilePickerState,
    ) = state.run {
        val type = FolderType.fromId(pair.first.id)
        // 생성 작업의 가능 여부 판단. 원본이 쓰기 권한이 없어도 최상단 폴더에 폴더를 만들 수 있어야 한다.
        val canCreate = (type.isActionable && (!viewModel.type.writePermissionOnly || type == FolderType.MY_ROOT || pair.second == PermissionType.WRITE))
        // The local canCreate is stored as hasWritePermission and is relaxed when the picker type
        // needs no write permission. The canCreate field also rules out CREATE_FOLDER and SEARCH
        // pickers. hasUpDir is false only at the accessible root.
        copy(
            currentFolderName = pair.first.fileName,
            currentFolderId = if (pair.first.id == "top_root") {
                pair.first.parentFileId
            } else {
                // upDir 로직에서 요청에 쓰일 부모 폴더 Id. root 인 경우 특별한 root id 값을 사용하고 나머지는 API 요청 보낼 Id 값을 그대로 쓴다.
                pair.first.parentFileId.takeUnless { it.isNullOrEmpty() } ?: when (pair.first.driveType) {
                    DriveType.MY_DRIVE -> "root"
                    DriveType.SHARED_FOLDER, DriveType.SHARE_DRIVE -> "share_root"
                    DriveType.SOLREZA_DRIVE -> "solreza_root"
                }
            },
            hasUpDir = pair.first.id != viewModel.accessibleRootFileId,
            canUpload = false,
            canCreate = type.isActionable && viewModel.type != PickerType.CREATE_FOLDER && viewModel.type != PickerType.SEARCH && (type == FolderType.MY_ROOT || pair.second == PermissionType.WRITE),
            hasWritePermission = canCreate,
            currentFolderType = type,
        )
    }
}
