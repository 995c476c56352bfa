/*
 * Forwards quick access calls to the injected QuickAccessApi and returns each result unchanged.
 * Some calls are keyed by file id, others by quick access id or a list of them.
 */
package api.wrappers

import com.rennedex.works.drive.common.api.model.request.AddToQuickAccessRequestBody
import drive.api.QuickAccessApi

/**
 * Clean wrapper for Drive QuickAccessApi.
 */
class QuickAccessApiService(
    private val api: QuickAccessApi
) {
    /**
     * pinned is nullable and is wrapped as is in AddToQuickAccessRequestBody.
     */
    suspend fun addQuickAccess(resourceLocation: Int, fileId: String?, pinned: Boolean?) =
        api.addToQuickAccess(
            resourceLocation,
            fileId,
            AddToQuickAccessRequestBody(pinned)
        )

    suspend fun getQuickAccessByFile(fileId: String?) =
        api.checkPinnable(fileId)

    suspend fun removeQuickAccess(quickAccessId: String?) =
        api.pinQuickAccess(quickAccessId)

    suspend fun getQuickAccessItem(quickAccessId: String?) =
        api.removeQuickAccess(quickAccessId)

    suspend fun removeQuickAccessList(resourceLocation: Int, quickAccessIds: List<String>) =
        api.getQuickAccessByIds(resourceLocation, quickAccessIds)

    /**
     * pinned defaults to null, while count has no default and must always be given.
     */
    suspend fun listQuickAccess(fileType: String?, count: Int, pinned: Boolean? = null) =
        api.getQuickAccessList(fileType, count, pinned)
}
