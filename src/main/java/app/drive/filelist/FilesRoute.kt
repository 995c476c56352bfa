/*
 * Holds navigation route patterns; Files has two placeholders named by the constants, and
 * buildPath(2, "abc") yields "files/2/abc".
 */
package app.drive.filelist

sealed class FilesRoute(val route: String) {
    data object Files: FilesRoute("files/{$RESOURCE_LOCATION}/{$FILE_ID}") {
        fun buildPath(resourceLocation: Int, fileId: String): String {
            return "files/$resourceLocation/$fileId"
        }
    }

    companion object {
        const val RESOURCE_LOCATION = "resourceLocation"
        const val FILE_ID = "fileId"
        const val REFRESH = "refresh"
    }
}
