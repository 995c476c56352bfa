/*
 * Carries drive storage figures read from JSON, namely total, unused, used, trash, file and
 * revision, each a nullable Long with a private setter. equals and hashCode compare and mix all
 * six in the order they are declared.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse
import json.JsonKey

class DriveQuota : BaseResponse() {

    /**
     * Nothing here checks that used plus unused adds up to total; the values are kept as received.
     */
    @JsonKey("total")
    var total: Long? = null
        private set

    @JsonKey("unused")
    var unused: Long? = null
        private set

    @JsonKey("used")
    var used: Long? = null
        private set

    @JsonKey("trash")
    var trash: Long? = null
        private set

    @JsonKey("file")
    var file: Long? = null
        private set

    @JsonKey("revision")
    var revision: Long? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriveQuota) return false

        if (total != other.total) return false
        if (unused != other.unused) return false
        if (used != other.used) return false
        if (trash != other.trash) return false
        if (file != other.file) return false
        if (revision != other.revision) return false

        return true
    }

    /**
     * Example: with total=10, unused=4 and the other four null, the result goes from 10 to
     * 31*10+4=314. The four null fields then each multiply by 31, giving 9734, 301754, 9354374 and
     * finally 289985594.
     */
    override fun hashCode(): Int {
        var result = total?.hashCode() ?: 0
        result = 31 * result + (unused?.hashCode() ?: 0)
        result = 31 * result + (used?.hashCode() ?: 0)
        result = 31 * result + (trash?.hashCode() ?: 0)
        result = 31 * result + (file?.hashCode() ?: 0)
        result = 31 * result + (revision?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DriveQuota(total=$total, unused=$unused, used=$used, trash=$trash, file=$file, revision=$revision)"
    }
}
