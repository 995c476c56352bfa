/*
 * Holds one domain's drive configuration as read from a JSON response: three link settings, period
 * and cycle numbers, a list of restricted extensions, a permission string and a set of on/off
 * feature flags. Each field is filled from the JSON key named in its @JsonKey annotation and
 * starts as null. Each setter is private, so callers can read a field but not assign it. equals,
 * hashCode and toString are written by hand over the same fifteen fields, which gives the class
 * value semantics like a data class.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse
import json.JsonKey

class DomainSetting : BaseResponse() {

    /**
     * The three LinkSetting fields are compared and hashed through LinkSetting's own equals and
     * hashCode, so their equality depends on that class.
     */
    @JsonKey("driveLink")
    var driveLink: LinkSetting? = null
        private set

    @JsonKey("solrezaDriveLink")
    var solrezaDriveLink: LinkSetting? = null
        private set

    @JsonKey("syvaToLink")
    var syvaToLink: LinkSetting? = null
        private set

    @JsonKey("maxLinkValidityPeriod")
    var maxLinkValidityPeriod: Int? = null
        private set

    /**
     * A null list and an empty list are different values here: equals treats them as unequal, and
     * hashCode adds 0 for null but the empty list's hash (1 under the standard List contract).
     * Comparing two lists goes element by element, so order matters.
     */
    @JsonKey("restrictedExtensions")
    var restrictedExtensions: List<String>? = null
        private set

    @JsonKey("revisionKeepPeriod")
    var revisionKeepPeriod: Int? = null
        private set

    @JsonKey("trashEmptyCycle")
    var trashEmptyCycle: Int? = null
        private set

    /**
     * The Boolean? flags have three states, and equals and hashCode keep null, meaning no value
     * was filled in, apart from false.
     */
    @JsonKey("useDrive")
    var useDrive: Boolean? = null
        private set

    @JsonKey("useMessage")
    var useMessage: Boolean? = null
        private set

    @JsonKey("useDocEditor")
    var useDocEditor: Boolean? = null
        private set

    @JsonKey("useOcr")
    var useOcr: Boolean? = null
        private set

    @JsonKey("useVideoEncoding")
    var useVideoEncoding: Boolean? = null
        private set

    @JsonKey("useCadViewer")
    var useCadViewer: Boolean? = null
        private set

    @JsonKey("syvaToCreatePermission")
    var syvaToCreatePermission: String? = null
        private set

    @JsonKey("useFileComment")
    var useFileComment: Boolean? = null
        private set

    /**
     * Compares the fields in the order they are declared and stops at the first mismatch. It does
     * not call super.equals, so any state held in BaseResponse plays no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DomainSetting) return false

        if (driveLink != other.driveLink) return false
        if (solrezaDriveLink != other.solrezaDriveLink) return false
        if (syvaToLink != other.syvaToLink) return false
        if (maxLinkValidityPeriod != other.maxLinkValidityPeriod) return false
        if (restrictedExtensions != other.restrictedExtensions) return false
        if (revisionKeepPeriod != other.revisionKeepPeriod) return false
        if (trashEmptyCycle != other.trashEmptyCycle) return false
        if (useDrive != other.useDrive) return false
        if (useMessage != other.useMessage) return false
        if (useDocEditor != other.useDocEditor) return false
        if (useOcr != other.useOcr) return false
        if (useVideoEncoding != other.useVideoEncoding) return false
        if (useCadViewer != other.useCadViewer) return false
        if (syvaToCreatePermission != other.syvaToCreatePermission) return false
        if (useFileComment != other.useFileComment) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with the usual multiply-by-31 scheme, and a
     * null field adds 0. Objects that are equal under equals therefore share a hash. Field order
     * changes the result, and Int arithmetic wraps on overflow instead of failing.
     */
    override fun hashCode(): Int {
        var result = driveLink?.hashCode() ?: 0
        result = 31 * result + (solrezaDriveLink?.hashCode() ?: 0)
        result = 31 * result + (syvaToLink?.hashCode() ?: 0)
        result = 31 * result + (maxLinkValidityPeriod?.hashCode() ?: 0)
        result = 31 * result + (restrictedExtensions?.hashCode() ?: 0)
        result = 31 * result + (revisionKeepPeriod?.hashCode() ?: 0)
        result = 31 * result + (trashEmptyCycle?.hashCode() ?: 0)
        result = 31 * result + (useDrive?.hashCode() ?: 0)
        result = 31 * result + (useMessage?.hashCode() ?: 0)
        result = 31 * result + (useDocEditor?.hashCode() ?: 0)
        result = 31 * result + (useOcr?.hashCode() ?: 0)
        result = 31 * result + (useVideoEncoding?.hashCode() ?: 0)
        result = 31 * result + (useCadViewer?.hashCode() ?: 0)
        result = 31 * result + (syvaToCreatePermission?.hashCode() ?: 0)
        result = 31 * result + (useFileComment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DomainSetting(driveLink=$driveLink, solrezaDriveLink=$solrezaDriveLink, syvaToLink=$syvaToLink, maxLinkValidityPeriod=$maxLinkValidityPeriod, restrictedExtensions=$restrictedExtensions, revisionKeepPeriod=$revisionKeepPeriod, trashEmptyCycle=$trashEmptyCycle, useDrive=$useDrive, useMessage=$useMessage, useDocEditor=$useDocEditor, useOcr=$useOcr, useVideoEncoding=$useVideoEncoding, useCadViewer=$useCadViewer, syvaToCreatePermission=$syvaToCreatePermission, useFileComment=$useFileComment)"
    }
}
