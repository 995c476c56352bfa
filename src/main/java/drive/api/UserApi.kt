package drive.api

import Wd.a_2
import Wd.f_2
import Wd.n_2
import Wd.t_2

import com.rennedex.works.drive.common.api.model.DriveQuota
import com.rennedex.works.drive.common.api.model.ResourceUser
import com.rennedex.works.drive.common.api.model.request.UpdateUserRequestBody

import app.drive.net.Result

/**
 * All routes use v1/users/me, so no user id is passed. getUser and updateUser share that path.
 */
interface UserApi {
    @f_2("v1/users/me")
    suspend fun getUser(@t_2("expandFields") expandFields: String?): Result<ResourceUser>

    @f_2("v1/users/me/quota")
    suspend fun getDriveQuota(@t_2("expandFields") expandFields: String?): Result<DriveQuota>

    @n_2("v1/users/me")
    suspend fun updateUser(@a_2 updateUserRequestBody: UpdateUserRequestBody): Result<ResourceUser>
}
