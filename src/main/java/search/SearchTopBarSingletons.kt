/*
 * Holds a shared composable lambda that draws nothing, for use as an empty slot.
 */
package search

import androidx.compose.runtime.Composable

internal object SearchTopBarSingletons {
  internal val emptyContent: @Composable () -> Unit = {
  }
}
