package drive.ui.more

import W2.x_2
import androidx.compose.material3.O0_2
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import list.toListRequest

/**
 * Route body for ProtectedScreen. A clicked item's list request is turned into JSON and carried
 * inside the ChangeFolder route string.
 */
internal class ListDataTrueContent(
    private val scaffoldState: O0_2,
    private val navController: x_2,
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(p1: NavBackStackEntry) {
        // The third ChangeFolder argument is "true" here and "false" in ListDataFalseContent. That
        // is the only difference in their item clicks.
        ProtectedScreen(
            scaffoldState = scaffoldState,
            onGoBack = {
                navController.b0()
            },
            onItemClick = { listData ->
                val listRequestJson = Gson().toJson(listData.toListRequest())
                navController.X(
                    NavRoute
                        .ChangeFolder(
                            listRequestJson,
                            listData.fileName,
                            "true",
                        ).route,
                ) {
                    e(true)
                }
            },
        )
    }
}
