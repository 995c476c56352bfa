/*
 * Contract for detail tab content drawn by a composable handle().
 */
package detail

import androidx.compose.runtime.Composable

interface DetailTabContent {
    @Composable
    fun handle()
}
