/*
 * Sort directions, each holding its lowercase query string.
 */
package com.rennedex.works.drive.data.model.list

enum class AscDesc(val serverQuery: String) {
    ASC("asc"),
    DESC("desc")
}
