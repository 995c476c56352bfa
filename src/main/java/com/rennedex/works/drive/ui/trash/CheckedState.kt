/*
 * Says whether all, none or only some items are checked.
 */
package com.rennedex.works.drive.ui.trash

enum class CheckedState {
    ALL_CHECKED, UN_CHECKED, PARTLY_CHECKED
}
