package api.wrappers

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.ServiceSettingResponse
import drive.api.SettingsApi

/**
 * The service settings of the drive (viewer versions and the like).
 */
class CommonApiClient(private val api: SettingsApi) {

    suspend fun getServiceSetting(): Result<ServiceSettingResponse> = api.getServiceSetting()
}
