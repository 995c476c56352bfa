package app.userdata

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.common.api.model.response.DirectoryUnitSearchResponse
import drive.api.SettingsApi

/**
 * Domain-wide calls that belong to no drive: the domain setting and the directory search.
 */
class CommonRepository(
    private val settingsApi: SettingsApi,
) {
    /** Null when the call fails. */
    suspend fun getDomainSetting(): DomainSetting? =
        (settingsApi.getDomainSettings() as? Result.Success)?.result

    /**
     * Searches the directory. Units whose type is not in searchType are left out of a successful
     * result.
     */
    suspend fun searchDirectoryUnits(
        query: String,
        enableDomainSearch: Boolean,
        domainId: Int?,
        searchType: Array<String>,
    ): Result<DirectoryUnitSearchResponse> =
        when (val result = settingsApi.searchDirectoryUnits(query, enableDomainSearch, domainId, "", emptyArray())) {
            is Result.Success -> Result.Success(
                result.result.copy(result = result.result.result?.filter { it.type in searchType })
            )
            else -> result
        }
}
