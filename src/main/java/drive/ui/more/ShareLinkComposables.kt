/*
 * Holds two composable lambdas as shared singleton values; both emit no UI.
 */
package drive.ui.more

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming", "EnumEntryName")
internal object ShareLinkComposables {
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {}
}
