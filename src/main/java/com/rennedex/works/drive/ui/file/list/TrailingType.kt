/*
 * Closed set of three trailing variants; any exhaustive when over it must cover each one.
 */
package com.rennedex.works.drive.ui.file.list

enum class TrailingType {
    MORE,
    CHECKABLE,
    ARROW
}
