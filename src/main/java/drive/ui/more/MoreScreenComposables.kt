/*
 * Holds six composable lambdas as shared singleton values, so callers pass the same instances
 * instead of creating new lambdas.
 */
package drive.ui.more

import androidx.compose.runtime.Composable
import toolbar.CommonToolbarTitle

@Suppress("ktlint:standard:property-naming", "EnumEntryName", "unused")
internal object MoreScreenComposables {
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {}
    val lambda3: @Composable () -> Unit = {}
    val lambda4: @Composable () -> Unit = {}
    val lambda5: @Composable () -> Unit = {}
    /**
     * The only lambda here that draws anything: a toolbar title with an empty string.
     */
    val lambda6: @Composable () -> Unit = {
        CommonToolbarTitle(title = "")
    }
}
