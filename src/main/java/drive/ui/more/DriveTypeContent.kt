/*
 * Reads a JSON-encoded FileTreeInfo from the back stack entry's arguments, decodes it with Gson
 * and picks a screen by its drive type. MyScreen handles MY_DRIVE, SolrezaScreen handles
 * SOLREZA_DRIVE and ShareScreen handles everything else. The file name and the protected flag come
 * from the same argument bundle. When the JSON argument is absent or is not a String, nothing is
 * composed.
 */
package drive.ui.more

import androidx.navigation.NavHostController
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import solreza.SolrezaScreen
import com.google.gson.Gson
import com.rennedex.works.drive.data.model.DriveType
import app.drive.list.FileTreeInfo
import myscreen.MyScreen
import share.screen.ShareScreen
import app.compose.CollectionStatus

internal class DriveTypeContent(
    private val navController: NavHostController,
    private val scaffoldState: SnackbarHostState,
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(it: NavBackStackEntry) {
        var fileTreeInfo: FileTreeInfo?
        val fileTreeInfoData: String?

        val arguments = it.arguments
        // The safe cast turns a value of any other type into null, so a wrong argument type hides
        // the screen rather than throwing.
        fileTreeInfoData = arguments?.getSerializable("argumentFileTreeInfo") as? String
        // Nothing is shown without file tree info
        if (fileTreeInfoData != null) {
            // This runs on every recomposition, so the JSON is decoded again each time.
            fileTreeInfo = Gson().fromJson(
                fileTreeInfoData,
                FileTreeInfo::class.java,
            )
            // This may be null when the argument is absent, and it is passed on unchanged as the
            // title.
            val fileName = it.arguments?.getString("argumentFileName")

            // A null decode result also gives a null driveType here, so that case falls to the
            // else branch.
            when (fileTreeInfo?.driveType) {
                DriveType.MY_DRIVE -> {
                    MyScreen(
                        fileInfo = fileTreeInfo,
                        title = fileName,
                        sheetState = scaffoldState,
                    )
                }

                DriveType.SOLREZA_DRIVE -> {
                    // getBoolean already yields false for a missing key; the elvis only covers a
                    // null argument bundle.
                    val isProtectedScreen = it.arguments?.getBoolean("argumentIsProtectedScreen") ?: false
                    val collectionStatus = CollectionStatus(isProtectedScreen = isProtectedScreen)

                    SolrezaScreen(
                        fileTarget = fileTreeInfo,
                        isRoot = false,
                    )
                }

                else -> {
                    // Every type other than MY_DRIVE and SOLREZA_DRIVE, or none at all, shows
                    // ShareScreen. It reads the protected flag the same way as SOLREZA_DRIVE.
                    val isProtectedScreen = it.arguments?.getBoolean("argumentIsProtectedScreen") ?: false
                    val collectionStatus = CollectionStatus(isProtectedScreen = isProtectedScreen)
                    ShareScreen(
                        fileTarget = fileTreeInfo,
                        isRootScreen = false,
                    )
                }
            }
        }
    }
}
