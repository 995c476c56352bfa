/*
 * Passes the MDM code to AuthApis.getMdmConfig and returns its Result unchanged.
 */
package com.rennedex.works.drive.mdm.api

import app.drive.net.Result

class AuthClient(private val api: AuthApis) {

    suspend fun getMdmConfig(mdmCode: String): Result<MdmThirdPartyConfigResponse> {
        return api.getMdmConfig(mdmCode)
    }
}
