/*
 * Describes a document resource that Gson fills from JSON, with mutable properties set through
 * field reflection. equals and hashCode both compare the eight serialized properties, and toString
 * prints the same eight. viewerVersion is left out of all three, so two instances count as equal
 * whenever their server-provided values match.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

class ResourceDocument {
    @SerializedName(value = "documentId")
    var documentId: String? = null

    @SerializedName(value = "documentParams")
    var documentParams: String? = null

    @SerializedName(value = "fileName")
    var fileName: String? = null

    /**
     * fileSize and the two Boolean flags are non-null, with initial values of 0 and false. If the
     * key is missing, the initial value stays, so a missing key looks the same as an explicit zero
     * or false.
     */
    @SerializedName(value = "fileSize")
    var fileSize: Long = 0L

    @SerializedName(value = "permissionType")
    var permissionType: String? = null

    @SerializedName(value = "modifiedTime")
    var modifiedTime: String? = null

    @SerializedName(value = "useDocEditor")
    var useDocEditor: Boolean = false

    @SerializedName(value = "downloadAllowed")
    var downloadAllowed: Boolean = false

    // Set locally, not part of the server response; excluded from equality
    var viewerVersion: String? = null

    /**
     * Returns true at once for the same reference and false for null or any other type. It then
     * returns false at the first field that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceDocument) return false

        if (documentId != other.documentId) return false
        if (documentParams != other.documentParams) return false
        if (fileName != other.fileName) return false
        if (fileSize != other.fileSize) return false
        if (permissionType != other.permissionType) return false
        if (modifiedTime != other.modifiedTime) return false
        if (useDocEditor != other.useDocEditor) return false
        if (downloadAllowed != other.downloadAllowed) return false

        return true
    }

    /**
     * Combines the same eight fields that equals checks, so equal objects hash equally. A null
     * string adds 0, and a false flag adds Boolean's hash of 1237. Keep this list in step with
     * equals whenever a field is added.
     */
    override fun hashCode(): Int {
        var result = documentId?.hashCode() ?: 0
        result = 31 * result + (documentParams?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + (permissionType?.hashCode() ?: 0)
        result = 31 * result + (modifiedTime?.hashCode() ?: 0)
        result = 31 * result + useDocEditor.hashCode()
        result = 31 * result + downloadAllowed.hashCode()
        return result
    }

    /**
     * viewerVersion is not printed, and documentParams appears in full.
     */
    override fun toString(): String {
        return "ResourceDocument(" +
                "documentId=$documentId" +
                ", documentParams=$documentParams" +
                ", fileName=$fileName" +
                ", fileSize=$fileSize" +
                ", permissionType=$permissionType" +
                ", modifiedTime=$modifiedTime" +
                ", useDocEditor=$useDocEditor" +
                ", downloadAllowed=$downloadAllowed" +
                ")"
    }
}
