/*
 * Gson model of a shared drive, extending BaseResponse. Identifiers, times, name, role and flags
 * are required, while modifiedTime, hidden and domainSetting may be null. createdTime and
 * modifiedTime are kept as strings, not parsed. equals, hashCode and toString are hand-written and
 * cover the same fifteen properties in declaration order.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.response.BaseResponse

data class SolrezaDrive(
    // 공동 작업 드라이브 아이디
    @SerializedName("solrezaDriveId") var solrezaDriveId: String,

    // 공동 작업 자원 아이디
    @SerializedName("solrezaSpaceId") var solrezaSpaceId: String,

    @SerializedName("type") var type: String,

    // 테넌트 아이디
    @SerializedName("tenantId") var tenantId: Int,

    // 도메인 아이디
    @SerializedName("domainId") var domainId: Int,

    // 생성 일시
    @SerializedName("createdTime") var createdTime: String,

    // 수정 일시
    @SerializedName("modifiedTime") var modifiedTime: String?,

    // 모아보기 숨길지 여부
    @SerializedName("hidden") var hidden: Boolean?,
    @SerializedName("rootFileId") var rootFileId: String,

    // 리전/존
    @SerializedName("resourceLocation") var resourceLocation: Int,

    // 공동 작업 드라이브 이름
    @SerializedName("solrezaDriveName") var solrezaDriveName: String,

    // 업로드 시 알림 발송 여부
    @SerializedName("sendUploadNotification") var sendUploadNotification: Boolean,
    @SerializedName("useLink") var useLink: Boolean,

    @SerializedName("myRole") var myRole: String,
    @SerializedName("domainSetting") var domainSetting: DomainSetting?
) : BaseResponse() {

    /**
     * Compares only the fifteen properties declared here and does not call super.equals, so any
     * state held in BaseResponse has no effect on equality. domainSetting is compared through
     * DomainSetting's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SolrezaDrive) return false

        if (solrezaDriveId != other.solrezaDriveId) return false
        if (solrezaSpaceId != other.solrezaSpaceId) return false
        if (type != other.type) return false
        if (tenantId != other.tenantId) return false
        if (domainId != other.domainId) return false
        if (createdTime != other.createdTime) return false
        if (modifiedTime != other.modifiedTime) return false
        // A null hidden and false count as different values here, and hashCode below keeps them
        // apart too.
        if (hidden != other.hidden) return false
        if (rootFileId != other.rootFileId) return false
        if (resourceLocation != other.resourceLocation) return false
        if (solrezaDriveName != other.solrezaDriveName) return false
        if (sendUploadNotification != other.sendUploadNotification) return false
        if (useLink != other.useLink) return false
        if (myRole != other.myRole) return false
        if (domainSetting != other.domainSetting) return false

        return true
    }

    /**
     * Folds properties in the same order as equals with multiplier 31, and a null contributes 0.
     * Nothing from BaseResponse is mixed in. Mutating a var property changes the hash of an
     * instance already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = solrezaDriveId.hashCode()
        result = 31 * result + solrezaSpaceId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + tenantId.hashCode()
        result = 31 * result + domainId.hashCode()
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + (modifiedTime?.hashCode() ?: 0)
        // Example: hidden as null adds 0 to 31*result, while false adds Boolean's hash 1237 and
        // true adds 1231.
        result = 31 * result + (hidden?.hashCode() ?: 0)
        result = 31 * result + rootFileId.hashCode()
        result = 31 * result + resourceLocation.hashCode()
        result = 31 * result + solrezaDriveName.hashCode()
        result = 31 * result + sendUploadNotification.hashCode()
        result = 31 * result + useLink.hashCode()
        result = 31 * result + myRole.hashCode()
        result = 31 * result + (domainSetting?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, with nulls shown as the text null. domainSetting appears through its
     * own toString.
     */
    override fun toString(): String {
        return "SolrezaDrive(" +
                "solrezaDriveId=$solrezaDriveId, " +
                "solrezaSpaceId=$solrezaSpaceId, " +
                "type=$type, " +
                "tenantId=$tenantId, " +
                "domainId=$domainId, " +
                "createdTime=$createdTime, " +
                "modifiedTime=$modifiedTime, " +
                "hidden=$hidden, " +
                "rootFileId=$rootFileId, " +
                "resourceLocation=$resourceLocation, " +
                "solrezaDriveName=$solrezaDriveName, " +
                "sendUploadNotification=$sendUploadNotification, " +
                "useLink=$useLink, " +
                "myRole=$myRole, " +
                "domainSetting=$domainSetting" +
                ")"
    }


}
