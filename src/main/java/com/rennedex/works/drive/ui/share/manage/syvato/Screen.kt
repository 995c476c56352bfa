/*
 * Private set of four screen identifiers, visible only within this file.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

private enum class Screen {
    MAIN,
    ADMINISTRATOR,
    ACCESS_DENIES,
    INVITE,
}
