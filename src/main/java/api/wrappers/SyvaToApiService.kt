/*
 * Forwards SyvaTo calls to the injected SyvaToApi and returns each result unchanged. Reads by id
 * add default flags and expand fields. Create and update both build a nine-field
 * UpdateSyvaToRequestBody from separately passed nullable values, and update also takes the
 * location and id for the path. No state is kept between calls, so the methods can run in any
 * order.
 */
package api.wrappers

import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.Administrator
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.common.api.model.request.UpdateSyvaToRequestBody
import com.rennedex.works.drive.data.model.PermissionType
import drive.api.SyvaToApi

/**
 * Clean wrapper for Drive SyvaToApi.
 */
class SyvaToApiService(
    private val api: SyvaToApi
) {
    /**
     * useDomainAdminAccess defaults to false, and expandFields defaults to administrators, members
     * and accessDenies, comma-separated. A caller's value replaces that whole list, so asking for
     * fewer fields means passing a shorter list.
     */
    suspend fun getSyvaTo(
        resourceLocation: Int,
        syvaToId: String?,
        useDomainAdminAccess: Boolean = false,
        expandFields: String? = "administrators,members,accessDenies"
    ) = api.getSyvaTo(resourceLocation, syvaToId, useDomainAdminAccess, expandFields)

    /**
     * Always sends false and null as the list call's two arguments, so callers cannot change them.
     */
    suspend fun listSyvaToIds() =
        api.getSyvaToList(false, null)

    suspend fun getSyvaToStatus() =
        api.getUserTypes()

    /**
     * The body is built by position, in UpdateSyvaToRequestBody's order.
     */
    suspend fun createSyvaTo(
        name: String?,
        description: String?,
        useLink: Boolean?,
        accessibleRange: AccessibleRange?,
        permissionType: PermissionType?,
        administrators: List<Administrator>?,
        members: List<Member>?,
        accessDenies: List<AccessDeny>?,
        visible: Boolean?
    ) = api.createSyvaTo(
        UpdateSyvaToRequestBody(
            name,
            description,
            useLink,
            accessibleRange,
            permissionType,
            administrators,
            members,
            accessDenies,
            visible
        )
    )

    suspend fun deleteSyvaTo(resourceLocation: Int, syvaToId: String?) =
        api.deactivateSyvaTo(resourceLocation, syvaToId)

    suspend fun restoreSyvaTo(resourceLocation: Int, syvaToId: String?) =
        api.getSyvaToDomainSetting(resourceLocation, syvaToId)

    /**
     * resourceLocation and syvaToId go in the path arguments. The rest must follow
     * UpdateSyvaToRequestBody's positional order, as in createSyvaTo.
     */
    suspend fun updateSyvaTo(
        resourceLocation: Int,
        syvaToId: String?,
        name: String?,
        description: String?,
        useLink: Boolean?,
        accessibleRange: AccessibleRange?,
        permissionType: PermissionType?,
        administrators: List<Administrator>?,
        members: List<Member>?,
        accessDenies: List<AccessDeny>?,
        visible: Boolean?
    ) = api.updateSyvaTo(
        resourceLocation, syvaToId,
        UpdateSyvaToRequestBody(
            name,
            description,
            useLink,
            accessibleRange,
            permissionType,
            administrators,
            members,
            accessDenies,
            visible
        )
    )
}
