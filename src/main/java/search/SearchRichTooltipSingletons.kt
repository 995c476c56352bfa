/*
 * Holds a shared empty composable, used as the default anchor content of SearchRichTooltip.
 */
package search

import androidx.compose.runtime.Composable

internal object SearchRichTooltipSingletons {
  internal val emptyContent: @Composable () -> Unit = {
  }
}
