package drive.api

import Va.L_2

import Wd.a_2
import Wd.b_2
import Wd.f_2
import Wd.o_2
import Wd.s_2
import Wd.t_2

import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import com.rennedex.works.drive.common.api.model.response.TrashFileListResponse

import app.drive.net.Result

/**
 * Trash is reached per scope: the current user, a resourceLocation, a share drive or a solreza
 * drive. Each scope has its own list, single-delete, delete-all and restore routes, except the
 * resourceLocation scope, which only lists.
 */
interface TrashApi {

    /**
     * count is required here and in getResourceLocationTrashFiles but nullable in the share-drive
     * and solreza-drive listings.
     */
    @f_2("v1/users/me/trash-files")
    suspend fun getTrashFiles(
        @t_2("orderBy") orderBy: String?,
        @t_2("cursor") cursor: String?,
        @t_2("count") count: Int,
        @t_2("parentFileId") parentFileId: String?
    ): Result<TrashFileListResponse>

    @f_2("rl/{resourceLocation}/v1/trash-files")
    suspend fun getResourceLocationTrashFiles(
        @s_2("resourceLocation") resourceLocation: Int?,
        @t_2("orderBy") orderBy: String?,
        @t_2("cursor") cursor: String?,
        @t_2("count") count: Int,
    ): Result<TrashFileListResponse>

    @f_2("v1/share-drives/{syvaToId}/trash-files")
    suspend fun getSyvaToTrashFiles(
        @s_2("syvaToId") syvaToId: String?,
        @t_2("orderBy") orderBy: String?,
        @t_2("cursor") cursor: String?,
        @t_2("count") count: Int?,
        @t_2("parentFileId") parentFileId: String?
    ): Result<TrashFileListResponse>

    /**
     * Listing solreza-drive trash needs resourceLocation, but deleting or restoring it does not.
     */
    @f_2("rl/{resourceLocation}/v1/solreza-drives/{solrezaDriveId}/trash-files")
    suspend fun getSolrezaDriveTrashFiles(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("solrezaDriveId") solrezaDriveId: String?,
        @t_2("orderBy") orderBy: String?,
        @t_2("cursor") cursor: String?,
        @t_2("count") count: Int?,
        @t_2("parentFileId") parentFileId: String?,
    ): Result<TrashFileListResponse>

    @b_2("v1/users/me/trash-files/{fileId}")
    suspend fun deleteUserTrashFile(
        @s_2("fileId") fileId: String?
    ): Result<L_2>

    /**
     * Takes no id. This targets the whole of the current user's trash, not one file.
     */
    @b_2("v1/users/me/trash-files")
    suspend fun deleteAllUserTrash(): Result<L_2>

    @b_2("v1/solreza-drives/{solrezaDriveId}/trash-files/{fileId}")
    suspend fun deleteSolrezaDriveTrashFile(
        @s_2("solrezaDriveId") solrezaDriveId: String?,
        @s_2("fileId") fileId: String?
    ): Result<L_2>

    @b_2("v1/solreza-drives/{solrezaDriveId}/trash-files")
    suspend fun deleteSolrezaDriveTrash(
        @s_2("solrezaDriveId") solrezaDriveId: String?
    ): Result<L_2>


    @b_2("v1/share-drives/{syvaToId}/trash-files/{fileId}")
    suspend fun deleteSyvaToTrashFile(
        @s_2("syvaToId") syvaToId: String?,
        @s_2("fileId") fileId: String?
    ): Result<L_2>

    @b_2("v1/share-drives/{syvaToId}/trash-files")
    suspend fun deleteSyvaToTrash(
        @s_2("syvaToId") syvaToId: String?
    ): Result<L_2>

    /**
     * Restore routes return the restored ResourceFile, while the delete routes return L_2.
     */
    @o_2("v1/users/me/trash-files/{fileId}/restore")
    suspend fun restoreUserTrashFile(
        @s_2("fileId") fileId: String?,
        @a_2 requestBody: RestoreRequestBody
    ): Result<ResourceFile>

    @o_2("v1/solreza-drives/{solrezaDriveId}/trash-files/{fileId}/restore")
    suspend fun restoreSolrezaDriveTrashFile(
        @s_2("solrezaDriveId") solrezaDriveId: String?,
        @s_2("fileId") fileId: String?,
        @a_2 requestBody: RestoreRequestBody
    ): Result<ResourceFile>

    @o_2("v1/share-drives/{syvaToId}/trash-files/{fileId}/restore")
    suspend fun restoreSyvaToTrashFile(
        @s_2("syvaToId") syvaToId: String?,
        @s_2("fileId") fileId: String?,
        @a_2 requestBody: RestoreRequestBody
    ): Result<ResourceFile>
}
