package drive.api

import Va.L_2

import Wd.a_2
import Wd.b_2
import Wd.f_2
import Wd.n_2
import Wd.o_2
import Wd.s_2

import com.rennedex.works.drive.common.api.model.ResourceShare
import com.rennedex.works.drive.common.api.model.request.ShareFolderRequestBody
import com.rennedex.works.drive.common.api.model.response.ShareFolderSubListResponse

import app.drive.net.Result

/**
 * These routes have no resourceLocation segment, so the file id alone picks the folder. Every
 * payload is nullable, so callers must handle null even on success.
 */
interface ShareFolderApi {
    @f_2("v1/files/{fileId}/share")
    suspend fun getShare(
        @s_2("fileId") fileId: String?
    ): Result<ResourceShare?>

    @o_2("v1/files/{fileId}/share")
    suspend fun createShare(
        @s_2("fileId") fileId: String?,
        @a_2 shareFolderRequestBody: ShareFolderRequestBody
    ): Result<ResourceShare?>

    @n_2("v1/files/{fileId}/share")
    suspend fun updateShare(
        @s_2("fileId") fileId: String?,
        @a_2 shareFolderRequestBody: ShareFolderRequestBody
    ): Result<ResourceShare?>

    @b_2("v1/files/{fileId}/share")
    suspend fun deleteShare(
        @s_2("fileId") fileId: String?
    ): Result<L_2?>

    @f_2("v1/files/{fileId}/share-sub-folders")
    suspend fun getSubFolderShares(
        @s_2("fileId") fileId: String?
    ): Result<ShareFolderSubListResponse?>
}
