package drive.api

import Va.L_2

import Wd.a_2
import Wd.b_2
import Wd.f_2
import Wd.o_2
import Wd.s_2
import Wd.t_2

import com.rennedex.works.drive.common.api.model.request.AddToQuickAccessRequestBody
import com.rennedex.works.drive.common.api.model.response.QuickAccessIdResponse
import com.rennedex.works.drive.common.api.model.response.QuickAccessResponse

import app.drive.net.Result

/**
 * Listing, removing and pinning use bare v1 routes keyed by quickAccessId. Only adding and
 * fetching by ids are scoped by resourceLocation.
 */
interface QuickAccessApi {

    @f_2("v1/quick-access")
    suspend fun getQuickAccessList(
        @t_2("fileType") fileType: String?,
        @t_2("count") count: Int?,
        @t_2("pinned") pinned: Boolean?
    ): Result<QuickAccessResponse>

    @b_2("v1/quick-access/{quickAccessId}")
    suspend fun removeQuickAccess(
        @s_2("quickAccessId") quickAccessId: String?
    ): Result<L_2>

    @o_2("rl/{resourceLocation}/v1/files/{fileId}/add-quick-access")
    suspend fun addToQuickAccess(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
        @a_2 requestBody: AddToQuickAccessRequestBody
    ): Result<QuickAccessIdResponse>

    /**
     * Unlike the other methods, both parameters are non-null here, and all ids go under the single
     * quickAccessIds key.
     */
    @f_2("rl/{resourceLocation}/v1/quick-access")
    suspend fun getQuickAccessByIds(
        @s_2("resourceLocation") resourceLocation: Int,
        @t_2("quickAccessIds") quickAccessIds: List<String>
    ): Result<QuickAccessResponse>

    @o_2("v1/quick-access/{quickAccessId}/pin")
    suspend fun pinQuickAccess(
        @s_2("quickAccessId") quickAccessId: String?
    ): Result<L_2>

    @f_2("v1/quick-access/pinnable")
    suspend fun checkPinnable(
        @t_2("fileId") fileId: String?
    ): Result<L_2>
}
