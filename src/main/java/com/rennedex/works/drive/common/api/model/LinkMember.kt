/*
 * Pairs an email with a link URL, both nullable and read from JSON. linkUrl is private, so outside
 * code sees it only through toString and equality, which use both fields.
 */
package com.rennedex.works.drive.common.api.model

import json.JsonKey

class LinkMember(
    @JsonKey("email")
    val email: String? = null,
    @JsonKey("linkUrl")
    private val linkUrl: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkMember) return false

        if (email != other.email) return false
        if (linkUrl != other.linkUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email?.hashCode() ?: 0
        result = 31 * result + (linkUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LinkMember(email=$email, linkUrl=$linkUrl)"
    }
}
