/*
 * Keeps shared composable lambdas for the notification settings. One shows the settings screen
 * with push shown, and a bottom-sheet variant wraps that same lambda in the app theme. A third
 * shows a description whose text depends on the product type.
 */
package settings2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.common.ServerConfig
import theme.AppMaterialTheme

internal object SettingsNotificationsComposableSingletons {
    val toggleLambda: @Composable () -> Unit = {
        SettingsNotificationsScreen(
            showPush = true
        )
    }

    /**
     * The toggle content is wrapped in AppMaterialTheme.
     */
    val modalBottomSheetLambda: @Composable ColumnScope.() -> Unit = {
        AppMaterialTheme(
            content = getToggleContent()
        )
    }

    /**
     * The outer string resource is formatted with a second resource picked by ServerConfig checks
     * in order: the first matching check wins, and the last resource is used when neither matches.
     */
    val sheetLambda: @Composable () -> Unit = {
        SettingsDescription(
            description = stringResource(
                2132018645,
                stringResource(
                    if (ServerConfig.isNcsProduct()) {
                        2132018619
                    } else if (ServerConfig.isNaverWorksProduct()) {
                        2132018615
                    } else {
                        2132018618
                    }
                )
            )
        )
    }

    fun getToggleContent(): @Composable () -> Unit {
        return toggleLambda
    }

    fun getSheetContent(): @Composable () -> Unit {
        return sheetLambda
    }
}
