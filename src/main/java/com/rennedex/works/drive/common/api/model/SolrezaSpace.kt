/*
 * Gson model of a shared space, extending BaseResponse, in which all ten properties are nullable.
 * equals, hashCode and toString are hand-written over those ten properties in declaration order.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.response.BaseResponse

data class SolrezaSpace(
    @SerializedName("solrezaDriveId") var solrezaDriveId: String?,
    @SerializedName("solrezaSpaceId") var solrezaSpaceId: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("channelId") var channelId: String?,
    @SerializedName("orgUnitGroupId") var orgUnitGroupId: String?,
    @SerializedName("tenantId") var tenantId: Int?,
    @SerializedName("domainId") var domainId: Int?,
    @SerializedName("useNote") var useNote: Boolean?,
    @SerializedName("cmsDomain") var cmsDomain: String?,
    @SerializedName("resourceLocation") var resourceLocation: Int?
) : BaseResponse() {

    /**
     * Compares the ten properties only and ignores BaseResponse. Null matches only null, so two
     * instances with every property null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SolrezaSpace) return false

        if (solrezaDriveId != other.solrezaDriveId) return false
        if (solrezaSpaceId != other.solrezaSpaceId) return false
        if (type != other.type) return false
        if (channelId != other.channelId) return false
        if (orgUnitGroupId != other.orgUnitGroupId) return false
        if (tenantId != other.tenantId) return false
        if (domainId != other.domainId) return false
        if (useNote != other.useNote) return false
        if (cmsDomain != other.cmsDomain) return false
        if (resourceLocation != other.resourceLocation) return false

        return true
    }

    /**
     * Unlike SolrezaDrive, even the first property may be null, so the seed is then 0. An instance
     * whose properties are all null hashes to 0, because every step is 31*0+0. tenantId, domainId
     * and resourceLocation hash to their numeric value.
     */
    override fun hashCode(): Int {
        var result = solrezaDriveId?.hashCode() ?: 0
        result = 31 * result + (solrezaSpaceId?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (orgUnitGroupId?.hashCode() ?: 0)
        result = 31 * result + (tenantId?.hashCode() ?: 0)
        result = 31 * result + (domainId?.hashCode() ?: 0)
        result = 31 * result + (useNote?.hashCode() ?: 0)
        result = 31 * result + (cmsDomain?.hashCode() ?: 0)
        result = 31 * result + (resourceLocation?.hashCode() ?: 0)
        return result
    }

    /**
     * Nulls print as the text null, so a missing field and the string "null" look alike in the
     * output.
     */
    override fun toString(): String {
        return "SolrezaSpace(" +
                "solrezaDriveId=$solrezaDriveId, " +
                "solrezaSpaceId=$solrezaSpaceId, " +
                "type=$type, " +
                "channelId=$channelId, " +
                "orgUnitGroupId=$orgUnitGroupId, " +
                "tenantId=$tenantId, " +
                "domainId=$domainId, " +
                "useNote=$useNote, " +
                "cmsDomain=$cmsDomain, " +
                "resourceLocation=$resourceLocation" +
                ")"
    }

}
