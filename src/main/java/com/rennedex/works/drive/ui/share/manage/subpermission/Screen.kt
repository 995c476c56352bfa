/*
 * Internal enum with one constant, MAIN, naming a screen.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

internal enum class Screen {
    MAIN
}
