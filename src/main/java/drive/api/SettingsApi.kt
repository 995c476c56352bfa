/*
 * Reads service and domain settings and searches directory units. searchDirectoryUnits always
 * sends keyword and orgUnitGroupId and drops domainOnly and domainId when null. It writes one
 * exclusions pair per array element, so an empty array adds none.
 */
package drive.api

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.response.DirectoryUnitSearchResponse
import com.rennedex.works.drive.common.api.model.response.ServiceSettingResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SettingsApi {
    @GET("v1/service-setting")
    suspend fun getServiceSetting(): Result<ServiceSettingResponse>
    @GET("v1/directory-units/search")
    suspend fun searchDirectoryUnits(
        @Query("keyword") keyword: String,
        @Query("domainOnly") domainOnly: Boolean?,
        @Query("domainId") domainId: Int?,
        @Query("orgUnitGroupId") orgUnitGroupId: String,
        @Query("exclusions") exclusions: Array<String>
    ): Result<DirectoryUnitSearchResponse>
    @GET("v1/domain-setting")
    suspend fun getDomainSettings(): Result<DomainSetting>
}
