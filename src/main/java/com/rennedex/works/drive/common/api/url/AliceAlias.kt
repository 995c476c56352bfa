/*
 * Enum of five AliceAlias constants, each carrying the lowercase string in value.
 */
package com.rennedex.works.drive.common.api.url

enum class AliceAlias(val value: String) {
    DRIVE("drive"),
    NOTIFICATION("servicenoti"),
    DOCVIEWER("docviewer"),
    ADMIN("admin"),
    AUTHAPI("authapi")
}
