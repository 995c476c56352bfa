/*
 * Keeps the members whose role string names Role.ADMIN; a null role is looked up as NONE.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.data.model.Role

fun List<Member>.filterAdminMembers(): List<Member> {
    return this.filter {
        Role.valueOf(it.role ?: "NONE") == Role.ADMIN
    }
}
