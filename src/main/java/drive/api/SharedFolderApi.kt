package drive.api

import Va.L_2

import Wd.b_2
import Wd.f_2
import Wd.s_2
import Wd.t_2

import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.SharedFolder
import com.rennedex.works.drive.common.api.model.response.MemberListResponse
import com.rennedex.works.drive.common.api.model.response.SharedFolderListResponse

import app.drive.net.Result

/**
 * Most routes require a non-null resourceLocation. getSharedFolderDomainSetting alone accepts null
 * for it, and getSharedFolderList is not scoped by it at all.
 */
interface SharedFolderApi {
    @f_2("rl/{resourceLocation}/v1/shared-folders/{sharedFolderId}")
    suspend fun getSharedFolder(
        @s_2("resourceLocation") resourceLocation: Int,
        @s_2("sharedFolderId") sharedFolderId: String?,
        @t_2("expandFields") expandFields: String?
    ): Result<SharedFolder?>

    /**
     * Paged by cursor and count and ordered by orderBy. All four query values are nullable.
     */
    @f_2("v1/shared-folders")
    suspend fun getSharedFolderList(
        @t_2("expandFields") expandFields: String?,
        @t_2("cursor") cursor: String?,
        @t_2("count") count: Int?,
        @t_2("orderBy") orderBy: String?
    ): Result<SharedFolderListResponse?>

    @f_2("rl/{resourceLocation}/v1/shared-folders/{sharedFolderId}/members")
    suspend fun getSharedFolderMembers(
        @s_2("resourceLocation") resourceLocation: Int,
        @s_2("sharedFolderId") sharedFolderId: String?,
    ): Result<MemberListResponse?>

    @f_2("rl/{resourceLocation}/v1/shared-folders/{sharedFolderId}/domain-setting")
    suspend fun getSharedFolderDomainSetting(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("sharedFolderId") sharedFolderId: String?,
    ): Result<DomainSetting?>

    /**
     * Same path as getSharedFolder, told apart only by the annotation.
     */
    @b_2("rl/{resourceLocation}/v1/shared-folders/{sharedFolderId}")
    suspend fun deleteSharedFolder(
        @s_2("resourceLocation") resourceLocation: Int,
        @s_2("sharedFolderId") sharedFolderId: String?
    ): Result<L_2?>
}
