/*
 * Maps picker locations to navigation route strings: three fixed root routes, and a files route
 * whose placeholders are resourceLocation and fileId.
 */
package com.rennedex.works.drive.ui.file.picker

import app.drive.list.BasicFileData

sealed class FileRoute(val route: String) {
    data object ShareRoot : FileRoute("share_root")
    data object SolrezaRoot : FileRoute("solreza_root")
    data object TopRoot : FileRoute("top_root")
    data object Files : FileRoute("files/{$RESOURCE_LOCATION}/{$FILE_ID}") {
        fun buildPath(resourceLocation: Int, fileId: String): String {
            return "files/$resourceLocation/$fileId"
        }
    }

    companion object {
        const val FILE_ID = "fileId"
        const val RESOURCE_LOCATION = "resourceLocation"

        /**
         * A fileId equal to a root route string maps to that same route. Any other id becomes a
         * concrete files path, e.g. resourceLocation 3 with fileId abc gives files/3/abc.
         */
        fun resolve(fileData: BasicFileData): String = when(fileData.fileId) {
            FileRoute.ShareRoot.route -> FileRoute.ShareRoot.route
            FileRoute.SolrezaRoot.route -> FileRoute.SolrezaRoot.route
            FileRoute.TopRoot.route -> FileRoute.TopRoot.route
            else -> FileRoute.Files.buildPath(fileData.resourceLocation, fileData.fileId)
        }
    }
}
