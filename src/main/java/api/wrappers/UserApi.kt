/*
 * Forwards each call to the wrapped drive.api.UserApi, passing arguments through unchanged.
 */
package api.wrappers

import com.rennedex.works.drive.common.api.model.request.UpdateUserRequestBody

/**
 * Wrapper around the user API.
 *
 */
class UserApi(
    private val api: drive.api.UserApi
) {
    /**
     * getUser returns the underlying getDriveQuota result, while getUserExpanded below calls the
     * underlying getUser.
     */
    suspend fun getUser(expandFields: String?) = api.getDriveQuota(expandFields)

    suspend fun updateUser(updateUserRequestBody: UpdateUserRequestBody) =
        api.updateUser(updateUserRequestBody)

    suspend fun getUserExpanded(expandFields: String?) = api.getUser(expandFields)

}
