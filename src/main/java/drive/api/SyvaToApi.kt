package drive.api

import Wd.a_2
import Wd.f_2
import Wd.n_2
import Wd.o_2
import Wd.s_2
import Wd.t_2

import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.SyvaTo
import com.rennedex.works.drive.common.api.model.request.UpdateSyvaToRequestBody
import com.rennedex.works.drive.common.api.model.response.SyvaToListResponse
import com.rennedex.works.drive.common.api.model.response.UserTypesResponse

import app.drive.net.Result

/**
 * Per-drive routes need a non-null resourceLocation, while listing, creation and getUserTypes use
 * bare v1 routes. Every method wraps a nullable payload, so a successful call can still carry
 * null.
 */
interface SyvaToApi {
    @f_2("rl/{resourceLocation}/v1/share-drives/{syvaToId}")
    suspend fun getSyvaTo(
        @s_2("resourceLocation") resourceLocation: Int,
        @s_2("syvaToId") syvaToId: String?,
        @t_2("useDomainAdminAccess") useDomainAdminAccess: Boolean?,
        @t_2("expandFields") expandFields: String?
    ): Result<SyvaTo?>

    @f_2("v1/share-drives")
    suspend fun getSyvaToList(
        @t_2("useDomainAdminAccess") useDomainAdminAccess: Boolean?,
        @t_2("expandFields") expandFields: String?
    ): Result<SyvaToListResponse?>

    @o_2("v1/share-drives")
    suspend fun createSyvaTo(
        @a_2 updateSyvaToRequestBody: UpdateSyvaToRequestBody
    ): Result<SyvaTo?>

    /**
     * Deactivation has its own /deactivate route rather than going through updateSyvaTo, and
     * it sends no body.
     */
    @o_2("rl/{resourceLocation}/v1/share-drives/{syvaToId}/deactivate")
    suspend fun deactivateSyvaTo(
        @s_2("resourceLocation") resourceLocation: Int,
        @s_2("syvaToId") syvaToId: String?
    ): Result<SyvaTo?>

    /**
     * Same body type as createSyvaTo, but addressed to an existing drive by resourceLocation
     * and syvaToId.
     */
    @n_2("rl/{resourceLocation}/v1/share-drives/{syvaToId}")
    suspend fun updateSyvaTo(
        @s_2("resourceLocation") resourceLocation: Int,
        @s_2("syvaToId") syvaToId: String?,
        @a_2 updateSyvaToRequestBody: UpdateSyvaToRequestBody
    ): Result<SyvaTo?>

    @f_2("rl/{resourceLocation}/v1/share-drives/{syvaToId}/domain-setting")
    suspend fun getSyvaToDomainSetting(
        @s_2("resourceLocation") resourceLocation: Int,
        @s_2("syvaToId") syvaToId: String?
    ): Result<DomainSetting?>

    @f_2("v1/user-types")
    suspend fun getUserTypes(): Result<UserTypesResponse?>
}
