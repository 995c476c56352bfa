/*
 * Passes the code to MdmThirdPartyApis.validateThirdParty and returns its Result unchanged.
 */
package com.rennedex.works.drive.mdm.api

import app.drive.net.Result

class MdmThirdPartyClient(private val api: MdmThirdPartyApis) {

    suspend fun validateThirdParty(code: String): Result<MdmThirdPartyResponse> {
        return api.validateThirdParty(code)
    }
}
