/*
 * Declares navigation route patterns; MainRoute carries resourceLocation and fileId path arguments
 * and prints as Main.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

sealed class Route(
    val route: String
) {
    data object MainRoute : Route("MAIN/{resourceLocation}/{fileId}") {
        override fun toString(): String = "Main"
    }
}
