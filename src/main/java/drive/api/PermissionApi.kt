package drive.api

import Va.L_2

import Wd.a_2
import Wd.b_2
import Wd.f_2
import Wd.n_2
import Wd.o_2
import Wd.s_2
import Wd.t_2

import com.rennedex.works.drive.common.api.model.ResourcePermission
import com.rennedex.works.drive.common.api.model.request.UpdateMembersBody
import com.rennedex.works.drive.common.api.model.response.CheckSubPermissionResponse
import com.rennedex.works.drive.common.api.model.response.MemberListResponse

import app.drive.net.Result

/**
 * Every route is scoped by resourceLocation and fileId. Each placeholder in a path is filled from
 * the parameter carrying the same name, so keep both spellings identical.
 */
interface PermissionApi {
    @f_2("rl/{resourceLocation}/v1/files/{fileId}/permission")
    suspend fun getPermission(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?
    ): Result<ResourcePermission>

    /**
     * Same path as getPermission and deletePermission. Only the annotation tells adding members
     * here apart from replacing them in replacePermissionMembers.
     */
    @o_2("rl/{resourceLocation}/v1/files/{fileId}/permission")
    suspend fun addPermissionMembers(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
        @a_2 members: UpdateMembersBody
    ): Result<ResourcePermission>

    @n_2("rl/{resourceLocation}/v1/files/{fileId}/permission")
    suspend fun replacePermissionMembers(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
        @a_2 members: UpdateMembersBody
    ): Result<ResourcePermission>

    @f_2("rl/{resourceLocation}/v1/files/{fileId}/parent-permission")
    suspend fun getParentPermission(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?
    ): Result<ResourcePermission>

    /**
     * id and type go as query values, not path segments.
     */
    @f_2("rl/{resourceLocation}/v1/files/{fileId}/permission/allowed-members")
    suspend fun getAllowedMembers(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
        @t_2("id") id: String?,
        @t_2("type") type: String?
    ): Result<MemberListResponse>

    @f_2("rl/{resourceLocation}/v1/files/{fileId}/check-sub-permission")
    suspend fun checkSubPermission(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
    ): Result<CheckSubPermissionResponse>

    @b_2("rl/{resourceLocation}/v1/files/{fileId}/permission")
    suspend fun deletePermission(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
    ): Result<L_2>
}
