package drive.ui.more

import W2.x_2
import androidx.compose.material3.O0_2
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.rennedex.works.drive.ui.more.ShareLinkScreen
import list.toListRequest

/**
 * Same flow as ListDataTrueContent, but for ShareLinkScreen and with "false" as the third
 * ChangeFolder argument.
 */
internal class ListDataFalseContent(
    private val scaffoldState: O0_2,
    private val navController: x_2,
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(p1: NavBackStackEntry) {
        // A new Gson is created on every click to serialise that item's list request.
        ShareLinkScreen(
            scaffoldState = scaffoldState,
            onGoBack = {
                navController.b0()
            },
            onItemClick = { listData ->
                val listRequestJson = Gson().toJson(listData.toListRequest())
                navController.X(NavRoute.ChangeFolder(listRequestJson, listData.fileName, "false").route) {
                    e(true)
                }
            },
        )
    }
}
