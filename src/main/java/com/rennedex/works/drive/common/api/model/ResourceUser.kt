/*
 * Gson maps a user-account response onto ResourceUser, a BaseResponse whose nested UserDetail and
 * Drive classes hold profile and drive settings. Two helper methods read the parsed drive and
 * serviceFunction fields. Every property is nullable, so a JSON key that is absent leaves its
 * property null instead of failing the parse.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.response.BaseResponse

data class ResourceUser(
    @SerializedName("userId") val userId: String?,
    @SerializedName("userName") val userName: String?,
    @SerializedName("userEmail") val userEmail: String?,
    @SerializedName("tenantId") val tenantId: Int?,
    @SerializedName("domainId") val domainId: Int?,
    @SerializedName("resourceLocation") val resourceLocation: Int?,
    @SerializedName("locale") val locale: String?,
    @SerializedName("timeZone") val timeZone: String?,
    @SerializedName("gnbReloadTime") val gnbReloadTime: String?,
    @SerializedName("isDomainAdministrator") val isDomainAdministrator: Boolean?,
    @SerializedName("isMultiDomain") val isMultiDomain: Boolean?,
    @SerializedName("userDetail") val userDetail: UserDetail?,
    @SerializedName("drive") val drive: Drive?,
    @SerializedName("accessibleResourceLocations") val accessibleResourceLocations: List<Int>?,
    @SerializedName("domainSetting") val domainSetting: DomainSetting?,
    @SerializedName("serviceFunction") val serviceFunction: ServiceFunction?
): BaseResponse() {

    /**
     * Profile fields parsed from the nested userDetail object; nothing in this class reads them.
     */
    data class UserDetail(
        @SerializedName("department") val department: String?,
        @SerializedName("position") val position: String?,
        @SerializedName("company") val company: String?,
        @SerializedName("profileImage") val profileImage: String?,
        @SerializedName("level") val level: String?,
        @SerializedName("i18nName") val i18nName: String?,
        @SerializedName("nickName") val nickName: String?,
        @SerializedName("executive") val executive: Boolean?
    )

    /**
     * These flags only matter when the drive object is present; hasDrive ignores their values.
     */
    data class Drive(
        @SerializedName("storage") val storage: String?,
        @SerializedName("isReadOnly") val isReadOnly: Boolean?,
        @SerializedName("useRevision") val useRevision: Boolean?,
        @SerializedName("sendFolderShareNotification") val sendFolderShareNotification: Boolean?,
        @SerializedName("sendFileLockNotification") val sendFileLockNotification: Boolean?,
        @SerializedName("sendCommentNotification") val sendCommentNotification: Boolean?,
        @SerializedName("sendMentionNotification") val sendMentionNotification: Boolean?,
        @SerializedName("isDriveAdministrator") val isDriveAdministrator: Boolean?
    )

    /**
     * True whenever a drive object was sent, even if every field inside it is null.
     */
    fun hasDrive() = drive != null

    /**
     * Both lists must exist and contain the exact, case-sensitive strings. A null anywhere in the
     * chain makes the == true test false: for example, onServices ["drive"] with onServiceDetails
     * null gives false.
     */
    fun hasOneDriveService() =
        serviceFunction?.onServices?.contains("drive") == true &&
            serviceFunction?.onServiceDetails?.contains("one_drive") == true

}
