/*
 * Member roles, with NONE as an entry rather than null.
 */
package com.rennedex.works.drive.data.model

enum class Role {
    NONE, ADMIN, MEMBER
}
