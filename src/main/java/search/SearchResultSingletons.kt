/*
 * Holds one reusable lazy-list item that draws an empty box with 6 dp of top padding, acting as a
 * spacer row.
 */
package search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SearchResultSingletons {
  internal val topSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.padding(top = 6.dp))
  }
}
