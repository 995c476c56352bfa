/*
 * Holds one directory entry's identity, contact, organization and profile fields, all mutable.
 * equals, hashCode and toString are written out by hand, and each covers all fourteen constructor
 * properties in declaration order, so the three stay in step. The extension functions in
 * DirectoryUnitKt read these same fields to build a member key and an editing-member entity.
 */
package com.rennedex.works.drive.common.api.model

data class DirectoryUnit(

    var id: String,
    var type: String,
    var name: String?,
    var email: String?,
    var department: String?,
    var position: String?,
    var company: String?,
    var tenantId: Int,
    var domainId: Int,
    var profileImage: String?,
    var level: String?,
    var i18nName: String?,
    var nickName: String?,
    var executive: Boolean?

) {
    /**
     * Two units are equal only when all fourteen properties match. Nullable ones compare with !=,
     * so null equals null but null never equals a value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DirectoryUnit) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (email != other.email) return false
        if (department != other.department) return false
        if (position != other.position) return false
        if (company != other.company) return false
        if (tenantId != other.tenantId) return false
        if (domainId != other.domainId) return false
        if (profileImage != other.profileImage) return false
        if (level != other.level) return false
        if (i18nName != other.i18nName) return false
        if (nickName != other.nickName) return false
        if (executive != other.executive) return false

        return true
    }

    /**
     * Folds each property into a running total with multiplier 31, and a null adds 0. For example,
     * an id hash of 1 and a type hash of 2 give 31*1+2 = 33 after two steps. The properties are
     * var, so changing one after the unit is stored in a hash set or used as a map key changes its
     * hash, and the entry can no longer be found.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (department?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (company?.hashCode() ?: 0)
        result = 31 * result + tenantId.hashCode()
        result = 31 * result + domainId.hashCode()
        result = 31 * result + (profileImage?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (i18nName?.hashCode() ?: 0)
        result = 31 * result + (nickName?.hashCode() ?: 0)
        result = 31 * result + (executive?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DirectoryUnit(" +
                "id=$id, " +
                "type=$type, " +
                "name=$name, " +
                "email=$email, " +
                "department=$department, " +
                "position=$position, " +
                "company=$company, " +
                "tenantId=$tenantId, " +
                "domainId=$domainId, " +
                "profileImage=$profileImage, " +
                "level=$level, " +
                "i18nName=$i18nName, " +
                "nickName=$nickName, " +
                "executive=$executive" +
                ")"
    }


}
