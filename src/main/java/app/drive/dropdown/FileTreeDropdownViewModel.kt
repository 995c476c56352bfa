/*
 * Builds the ancestor chain of one file for the dropdown. init first gets the file's own entry
 * from the repository and posts NoFolderInfo if there is none. getAncestorList then adds one
 * made-up root entry chosen by driveType, and appends a folder for each remote path hierarchy
 * entry except the last. Each folder is linked to the entry added before it. The finished list
 * replaces the state's tree.
 */
package app.drive.dropdown

import androidx.lifecycle.ViewModel
import app.base.FileRepository
import app.drive.list.FileTreeListData
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.PathHierarchyResponse
import com.rennedex.works.drive.data.model.DriveType
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class FileTreeDropdownViewModel(
    private val repository: FileRepository
) : ViewModel(), ContainerHost<FileTreeDropdownState, FolderInfo> {
    /**
     * The state starts with an empty tree, which the UI reads as loading.
     */
    override val container: Container<FileTreeDropdownState, FolderInfo> =
        container(FileTreeDropdownState())

    fun init(fileId: String) {
        intent {
            // 단일 폴더 메타데이터 조회
            val me = repository.fileTreeListDataOrRequest(fileId) ?: run {
                // With no entry, the state is left unchanged, so the tree stays empty.
                postSideEffect(FolderInfo.NoFolderInfo)
                return@intent
            }
            // 부모–자식 링크 복원
            val ancestorList = getAncestorList(me)
            // On a remote failure ancestorList is empty, so the tree is reset to empty.
            reduce { state.copy(tree = ancestorList) }
        }
    }

    /**
     * Returns the root first, then the folders in pathHierarchy order. dropLast(1) leaves out the
     * final hierarchy entry. With three entries, the result is the root plus the first two.
     */
    private suspend fun getAncestorList(me: FileTreeListData): List<FileTreeListData> {
        val ancestors = mutableListOf<FileTreeListData>()

        // 1) 부모(root) 레벨: 현재 폴더의 driveType 에 따라 단하나 넣기
        when(me.driveType) {
            // A driveType not matched here adds no root entry.
            DriveType.SOLREZA_DRIVE -> ancestors.add(
                FileTreeListData(
                    id = "solreza_root",
                    parentFileId = null,
                    resourceLocation = me.resourceLocation,
                    fileName = null,
                    driveType = DriveType.SOLREZA_DRIVE
                )
            )
            // Both shared types map to one root whose driveType is SHARE_DRIVE.
            DriveType.SHARE_DRIVE, DriveType.SHARED_FOLDER -> ancestors.add(
                FileTreeListData(
                    id = "share_root",
                    parentFileId = null,
                    resourceLocation = me.resourceLocation,
                    fileName = null,
                    driveType = DriveType.SHARE_DRIVE
                )
            )
            DriveType.MY_DRIVE -> ancestors.add(
                FileTreeListData(
                    id = "root",
                    parentFileId = null,
                    resourceLocation = -1,
                    fileName = null,
                    driveType = DriveType.MY_DRIVE
                )
            )
        }

        val result = repository.getRemoteDetail(me.resourceLocation, me.id)
        if (result is Result.Success) {
            val response: PathHierarchyResponse = result.result
            for (hierarchy in response.pathHierarchy.dropLast(1)) {
                // filePath에서 fileName 추출
                // fileName 없으면 null, 있으면 filePath에서 빈 문자열만 아닌 것 중 마지막 요소(fileName)로 할당.
                val fileName = hierarchy.filePath.split('/').lastOrNull { it.isNotEmpty() }
                // The folder name is the last non-empty segment, so "/A/B/" gives "B". A path like
                // "/" gives null and the entry is skipped. parentFileId points at the last added
                // entry, so a skipped entry is bridged over.
                fileName?.let { name ->
                    ancestors.add(
                        FileTreeListData(
                            id = hierarchy.fileId,
                            parentFileId = ancestors.lastOrNull()?.id,
                            resourceLocation = me.resourceLocation,
                            fileName = name,
                            driveType = me.driveType,
                        )
                    )
                }
            }
        }
        // A failure throws away the root already added and posts NoFolderInfo from a new intent.
        if (result is Result.Failure) {
            intent { postSideEffect(FolderInfo.NoFolderInfo) }
            return emptyList()
        }
        return ancestors
    }
}
