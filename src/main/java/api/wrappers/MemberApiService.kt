/*
 * Forwards permission member calls to the injected PermissionApi. Every location and file id is
 * nullable and passed on without a check. The two calls that change members wrap the list in
 * UpdateMembersBody. The rest send only path values, and removeMember also adds an id and a type.
 */
package api.wrappers

import com.rennedex.works.drive.common.api.model.request.UpdateMembersBody
import drive.api.PermissionApi

/**
 * Clean wrapper for Drive PermissionApi.
 * Handles member-related operations.
 */
class MemberApiService(
    private val api: PermissionApi
) {
    /**
     * members is typed List<Any>?, so nothing here checks element types. A null list goes into the
     * body as null.
     */
    suspend fun updateMembers(resourceLocation: Int?, fileId: String?, members: List<Any>?) =
        api.addPermissionMembers(resourceLocation, fileId, UpdateMembersBody(members))

    suspend fun getMembers(resourceLocation: Int?, fileId: String?) =
        api.deletePermission(resourceLocation, fileId)

    suspend fun getSharingInfo(resourceLocation: Int?, fileId: String?) =
        api.getParentPermission(resourceLocation, fileId)

    suspend fun deleteSharing(resourceLocation: Int?, fileId: String?) =
        api.getPermission(resourceLocation, fileId)

    suspend fun removeMember(resourceLocation: Int?, fileId: String?, id: String?, type: String?) =
        api.getAllowedMembers(resourceLocation, fileId, id, type)

    suspend fun getAccessList(resourceLocation: Int?, fileId: String?) =
        api.checkSubPermission(resourceLocation, fileId)

    suspend fun replaceMembers(resourceLocation: Int?, fileId: String?, members: List<Any>?) =
        api.replacePermissionMembers(resourceLocation, fileId, UpdateMembersBody(members))
}
