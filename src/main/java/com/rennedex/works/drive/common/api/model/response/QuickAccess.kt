/*
 * Holds one quick-access entry, which QuickAccessResponse carries in its list, with hand-written
 * equality, hashing and text built from the same five properties.
 */
package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.common.api.model.ResourceFile

/**
 * 바로가기 데이터 모델
 */
class QuickAccess {
    /**
     * Lateinit: equals, hashCode and toString read this and lastAccessedTime, so calling them
     * before both are set throws UninitializedPropertyAccessException.
     */
    lateinit var quickAccessId: String

    var resourceLocation: Int? = null

    var pinned: Boolean = false

    lateinit var lastAccessedTime: String

    var file: ResourceFile? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickAccess) return false

        if (quickAccessId != other.quickAccessId) return false
        if (resourceLocation != other.resourceLocation) return false
        if (pinned != other.pinned) return false
        if (lastAccessedTime != other.lastAccessedTime) return false
        if (file != other.file) return false

        return true
    }

    /**
     * Combines the equals fields with factor 31, so equal entries hash alike; a null
     * resourceLocation or file contributes 0.
     */
    override fun hashCode(): Int {
        var result = quickAccessId.hashCode()
        result = 31 * result + resourceLocation.hashCode()
        result = 31 * result + pinned.hashCode()
        result = 31 * result + lastAccessedTime.hashCode()
        result = 31 * result + (file?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "QuickAccess(quickAccessId=$quickAccessId, resourceLocation=$resourceLocation, pinned=$pinned, lastAccessedTime=$lastAccessedTime, file=$file)"
    }
}
