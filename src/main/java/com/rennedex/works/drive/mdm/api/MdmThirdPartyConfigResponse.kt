package com.rennedex.works.drive.mdm.api

/**
 * Body of getMdmConfig; both fields are var, so callers may overwrite them.
 */
data class MdmThirdPartyConfigResponse(
    // 제한모드 사용 여부
    var restrictOtherDomainYn: String,
    // 도메인 목록
    var domainIdList: List<String>
)
