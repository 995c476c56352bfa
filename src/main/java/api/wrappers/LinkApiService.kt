/*
 * Forwards shared link operations to the injected LinkApi, each keyed by a resource location and a
 * file id, and returns each result unchanged. Updating and replacing a link take the same
 * UpdateLinkRequestBody. The history call pages with an optional cursor and count.
 */
package api.wrappers

import com.rennedex.works.drive.common.api.model.request.ReInviteRequestBody
import com.rennedex.works.drive.common.api.model.request.UpdateLinkRequestBody
import drive.api.LinkApi

/**
 * Clean wrapper for Drive LinkApi.
 */
class LinkApiService(
    private val api: LinkApi
) {
    suspend fun updateLink(resourceLocation: Int, fileId: String, updateLinkRequestBody: UpdateLinkRequestBody) =
        api.updateLink(resourceLocation, fileId, updateLinkRequestBody)

    suspend fun getLink(resourceLocation: Int, fileId: String) =
        api.getLink(resourceLocation, fileId)

    /**
     * The single address is sent as a one-element list.
     */
    suspend fun reinviteUser(resourceLocation: Int, fileId: String, email: String) =
        api.sendLinkEmail(
            resourceLocation,
            fileId,
            ReInviteRequestBody(listOf(email))
        )

    /**
     * cursor and count are both nullable and passed through unchanged. This wrapper sets no
     * default page size, unlike the file listing wrappers.
     */
    suspend fun listInvitees(resourceLocation: Int, fileId: String, cursor: String?, count: Int?) =
        api.getLinkHistory(
            resourceLocation,
            fileId,
            cursor,
            count
        )

    suspend fun deleteLink(resourceLocation: Int, fileId: String) =
        api.deleteLink(resourceLocation, fileId)

    suspend fun replaceLink(resourceLocation: Int, fileId: String, updateLinkRequestBody: UpdateLinkRequestBody) =
        api.replaceLink(resourceLocation, fileId, updateLinkRequestBody)
}
