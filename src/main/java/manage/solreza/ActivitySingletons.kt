/*
 * Supplies a composable lambda that shows the SettingsSolrezaScreen content.
 */
package manage.solreza

import androidx.compose.runtime.Composable

object ActivitySingletons {
    val screenContent: @Composable () -> Unit = {
        SettingsSolrezaScreen()
    }
}
