/*
 * Holds whether a password change is allowed and which login types are available, with equality
 * based on both fields.
 */
package com.belmevik.workslogin.model

class LoginAuthInfo(
    private val availablePasswordChange: Boolean,
    val availableLoginTypes: List<LoginType>
) {

    /**
     * Read-only view of the private flag, which equals and hashCode still compare.
     */
    val isPasswordChangeAvailable: Boolean
        get() = availablePasswordChange

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginAuthInfo) return false

        if (availablePasswordChange != other.availablePasswordChange) return false
        // List equality compares elements in order, so the same types in a different order are not
        // equal.
        if (availableLoginTypes != other.availableLoginTypes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = availablePasswordChange.hashCode()
        result = 31 * result + availableLoginTypes.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginAuthInfo(availablePasswordChange=$availablePasswordChange, availableLoginTypes=$availableLoginTypes)"
    }

}
