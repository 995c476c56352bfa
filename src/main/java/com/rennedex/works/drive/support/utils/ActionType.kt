/*
 * Result kinds that ErrorHandler's onHandled callback receives: NONE or POP.
 */
package com.rennedex.works.drive.support.utils

enum class ActionType {
    NONE, POP
}
