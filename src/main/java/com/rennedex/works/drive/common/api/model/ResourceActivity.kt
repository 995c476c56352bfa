/*
 * Holds one activity entry for a drive resource as Gson reads it from JSON: who acted, when, what
 * kind of action it was, and which files it touched. Each property is bound to its JSON key by
 * @SerializedName. Every property is nullable with a null default, so a key missing from the
 * response stays null rather than failing the parse. The nested types follow the JSON nesting: an
 * activity has one user and a list of contents, and each content item may list members.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

data class ResourceActivity(
    @SerializedName("activityUser") val activityUser: ActivityUser? = null,
    @SerializedName("activityTime") val activityTime: String? = null,
    @SerializedName("activityType") val activityType: String? = null,
    @SerializedName("contents") val contents: List<Content>? = null
) {
    /**
     * The actor of the activity. deleted and isLinkUser are nullable Booleans, so callers must
     * handle null separately from false.
     */
    data class ActivityUser(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("deleted") val deleted: Boolean? = null,
        @SerializedName("isLinkUser") val isLinkUser: Boolean? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("profileImageUrl") val profileImageUrl: String? = null,
    )

    /**
     * One affected file or folder. Most fields come in pairs, such as fileName and prevFileName,
     * that hold a current and a previous value of the same property, and either one may be null.
     */
    data class Content(
        @SerializedName("fileId") val fileId: String? = null,
        @SerializedName("isFolder") val isFolder: Boolean? = null,
        @SerializedName("fileName") val fileName: String? = null,
        @SerializedName("parentFileId") val parentFileId: String? = null,
        @SerializedName("parentFileName") val parentFileName: String? = null,
        @SerializedName("prevFileName") val prevFileName: String? = null,
        @SerializedName("prevParentFileId") val prevParentFileId: String? = null,
        @SerializedName("prevParentFileName") val prevParentFileName: String? = null,
        @SerializedName("linkType") val linkType: String? = null,
        @SerializedName("prevLinkType") val prevLinkType: String? = null,
        @SerializedName("linkPermissionType") val linkPermissionType: String? = null,
        @SerializedName("prevLinkPermissionType") val prevLinkPermissionType: String? = null,
        @SerializedName("members") val members: List<ContentMember>? = null,
    ) {
        data class ContentMember(
            @SerializedName("type") val type: String? = null,
            @SerializedName("id") val id: String? = null,
            @SerializedName("name") val name: String? = null
        )
    }
}
