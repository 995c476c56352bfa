/*
 * Names the two ways a message can be presented: toast or dialog.
 */
package com.rennedex.works.drive.support.utils

enum class ShowType {
    TOAST, DIALOG
}
